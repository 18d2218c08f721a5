/*
 * Acts on each collected event by navigating or by showing a snackbar. It reads the selection
 * handler from its state at every event, so the latest handler is used.
 */
package com.mivono.gazelles.ui.workoutlist

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.mivono.gazelles.ui.navigation.Route
import com.mivono.gazelles.ui.navigation.WorkoutSplitState
import kotlinx.coroutines.flow.FlowCollector

internal class WorkoutListEventCollector(
    private val navigator: NavHostController,
    private val split: WorkoutSplitState?,
    private val snackbarHostState: SnackbarHostState,
    private val selectWorkoutState: State<((Long) -> Unit)?>,
) : FlowCollector<WorkoutListEvent> {
    override suspend fun emit(value: WorkoutListEvent) {
        // Detail and tips events use a callback when one is present and navigate only when it is
        // null. An error waits on the snackbar, which delays later events.
        when (value) {
            is WorkoutListEvent.NavigateToDetail -> selectWorkoutState.value?.invoke(value.id)
                ?: navigator.navigate(Route.WorkoutDetail(value.id))

            is WorkoutListEvent.NavigateToSetup -> navigator.navigate(Route.WorkoutSetup)

            is WorkoutListEvent.NavigateToTips ->
                split?.onShowTips?.invoke()
                    ?: navigator.navigate(Route.Tips)

            is WorkoutListEvent.ShowError -> snackbarHostState.showSnackbar(value.error.message)
        }
    }
}

/*
 * Renders one workout row of a lazy list, chosen by index. The row's two callbacks become click
 * and delete actions that carry that workout's id.
 */
package com.mivono.gazelles.ui.workoutlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.mivono.gazelles.model.Workout

internal class WorkoutItemContent(
    private val items: List<Workout>,
    private val selectionEnabled: Boolean,
    private val selectedWorkoutId: Long?,
    private val onAction: (WorkoutListAction) -> Unit,
) {
    @Composable
    fun Content(
        scope: LazyItemScope,
        index: Int,
    ) {
        val workout = items[index]
        // A row counts as selected only while selection is enabled, so a stored selected id has no
        // effect when selection is off.
        val isSelected = selectionEnabled && selectedWorkoutId == workout.id
        SwipeToDismissWorkoutRow(
            workout,
            isSelected,
            selectionEnabled,
            { onAction(WorkoutListAction.OnWorkoutClick(workout.id)) },
            { onAction(WorkoutListAction.OnDeleteWorkout(workout.id)) },
        )
    }
}

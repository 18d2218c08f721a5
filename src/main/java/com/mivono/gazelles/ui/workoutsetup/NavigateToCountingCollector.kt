/*
 * Turns workout setup events into navigation: each NavigateToCounting event becomes a
 * Route.Counting built from the event's settings and pushed onto the NavHostController.
 * WorkoutSetup attaches it as the collector of the view model's event flow.
 */
package com.mivono.gazelles.ui.workoutsetup

import androidx.navigation.NavHostController
import com.mivono.gazelles.ui.navigation.Route
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToCountingCollector(
  private val navigator: NavHostController
) : FlowCollector<WorkoutSetupEvent> {
  override suspend fun emit(value: WorkoutSetupEvent) {
    // Only NavigateToCounting has a branch, so any other event type passes through with no action.
    when (value) {
      is WorkoutSetupEvent.NavigateToCounting ->
        navigator.navigate(
          Route.Counting(
            workoutId = value.workoutId,
            mode = value.mode,
            setCount = value.setCount,
            durationPerSet = value.durationPerSet,
            restTimeBetweenSets = value.restTimeBetweenSets,
            countdown = value.countdown,
            useFrontCamera = value.useFrontCamera,
            showStats = value.showStats,
          )
        )
    }
  }
}

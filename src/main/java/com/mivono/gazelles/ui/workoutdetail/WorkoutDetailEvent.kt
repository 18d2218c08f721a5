/*
 * One-shot outcomes of the detail screen: go back, open counting for a given workout, or show an
 * error.
 */
package com.mivono.gazelles.ui.workoutdetail

import com.mivono.gazelles.model.AppError
import com.mivono.gazelles.model.Workout

sealed interface WorkoutDetailEvent {
    data object NavigateBack : WorkoutDetailEvent
    data class NavigateToCounting(val workout: Workout) : WorkoutDetailEvent
    data class ShowError(val error: AppError) : WorkoutDetailEvent
}

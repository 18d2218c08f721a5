/*
 * Events the workout list sends to open a workout's detail, setup or tips, or to report an error.
 */
package com.mivono.gazelles.ui.workoutlist

import com.mivono.gazelles.model.AppError

sealed interface WorkoutListEvent {
    data class NavigateToDetail(val id: Long) : WorkoutListEvent

    data object NavigateToSetup : WorkoutListEvent

    data object NavigateToTips : WorkoutListEvent

    data class ShowError(
        val error: AppError,
    ) : WorkoutListEvent
}

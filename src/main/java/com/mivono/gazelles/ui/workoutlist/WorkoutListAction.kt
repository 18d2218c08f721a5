/*
 * Sealed set of user events from the workout list, so a when over them can cover every case.
 */
package com.mivono.gazelles.ui.workoutlist

import java.time.LocalDate

sealed interface WorkoutListAction {
    data object OnTipsClick : WorkoutListAction
    data object OnNewWorkoutClick : WorkoutListAction
    data class OnWorkoutClick(val id: Long) : WorkoutListAction
    data class OnDeleteWorkout(val id: Long) : WorkoutListAction
    /**
     * The date is nullable, so handlers must accept null.
     */
    data class OnDateChange(val date: LocalDate?) : WorkoutListAction
}

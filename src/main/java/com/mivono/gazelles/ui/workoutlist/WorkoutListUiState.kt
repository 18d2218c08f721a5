/*
 * Holds the workout list screen state. The defaults mean loading, with no workouts and no date
 * chosen.
 */
package com.mivono.gazelles.ui.workoutlist

import com.mivono.gazelles.model.Workout
import java.time.LocalDate

data class WorkoutListUiState(
    val workouts: List<Workout> = emptyList(),
    val isLoading: Boolean = true,
    val selectedDate: LocalDate? = null,
)

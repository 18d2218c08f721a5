/*
 * Screen state whose defaults mean loading, with no workout yet.
 */
package com.mivono.gazelles.ui.workoutdetail

import com.mivono.gazelles.model.Workout

data class WorkoutDetailUiState(
    val workout: Workout? = null,
    val isLoading: Boolean = true
)

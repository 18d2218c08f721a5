/*
 * Holds the screen's current choices, starting at three sets in IN_SETS mode, the shortest
 * duration and rest, a countdown of 3, and camera and stats off.
 */
package com.mivono.gazelles.ui.workoutsetup

import com.mivono.gazelles.model.WorkoutMode

data class WorkoutSetupUiState(
    val mode: WorkoutMode = WorkoutMode.IN_SETS,
    val setCount: Int = 3,
    val durationPerSet: Int = DURATION_OPTIONS.first(),
    val restTimeBetweenSets: Int = REST_OPTIONS.first(),
    val countdown: Int = 3,
    val useFrontCamera: Boolean = false,
    val showStats: Boolean = false,
)

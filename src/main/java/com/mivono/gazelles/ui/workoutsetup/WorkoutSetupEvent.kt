/*
 * One-off output of the setup screen: a request to open counting with the workout id and every
 * chosen setting, with the mode passed as a string.
 */
package com.mivono.gazelles.ui.workoutsetup

sealed interface WorkoutSetupEvent {
    data class NavigateToCounting(
        val workoutId: Long,
        val mode: String,
        val setCount: Int,
        val durationPerSet: Int,
        val restTimeBetweenSets: Int,
        val countdown: Int,
        val useFrontCamera: Boolean,
        val showStats: Boolean
    ) : WorkoutSetupEvent
}

package com.mivono.gazelles.model

import java.time.Instant

data class Workout(
    val id: Long = 0,
    val mode: WorkoutMode,
    /**
     * For IN_SETS mode: number of sets planned.
     * For CONTINUOUS mode: ignored.
     */
    val setCount: Int,
    val durationPerSet: Int, // seconds
    val restTimeBetweenSets: Int, // seconds
    val sets: List<WorkoutSet> = emptyList(),
    val createTime: Instant,
) {
    val isInProgress: Boolean
        get() = when (mode) {
            // A CONTINUOUS workout is in progress only until its first set is recorded.
            WorkoutMode.CONTINUOUS -> sets.isEmpty()
            // A setCount of zero or less makes an IN_SETS workout complete before any set.
            WorkoutMode.IN_SETS -> sets.size < setCount
        }

    val isCompleted: Boolean get() = !isInProgress

    val summary: Summary get() = Summary(sets)
}

package com.mivono.gazelles.model

data class Summary(
    val totalJumps: Int,
    val totalDuration: Int, // seconds
    val avgPerMinute: Int
) {
    /**
     * Example: sets of 30 jumps in 30 s and 50 in 60 s give 80 jumps, 90 s and 53 per minute,
     * because integer division truncates.
     */
    constructor(sets: List<WorkoutSet>) : this(
        totalJumps = sets.sumOf { it.count },
        totalDuration = sets.sumOf { it.duration },
        // jumps per minute; 0 when no time has been recorded
        avgPerMinute = sets.sumOf { it.duration }.let { duration ->
            if (duration == 0) 0 else sets.sumOf { it.count } * 60 / duration
        }
    )
}

/*
 * One recorded set: its jump count and seconds taken, tied to a workout by workoutId.
 */
package com.mivono.gazelles.model

import java.time.Instant

data class WorkoutSet(
    val id: Long = 0,
    val workoutId: Long,
    val count: Int,
    val duration: Int, // seconds
    val createTime: Instant,
)

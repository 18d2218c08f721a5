package com.mivono.gazelles.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * workoutId must be the id of an existing workout row.
 */
@Entity(tableName = "workout_sets")
data class WorkoutSetEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val workoutId: Long,
    val count: Int,
    val duration: Int,
    val createTime: Long,
)

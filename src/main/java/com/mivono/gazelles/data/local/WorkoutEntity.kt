/*
 * Maps one workouts row; the default id 0 lets the database assign the key on insert.
 */
package com.mivono.gazelles.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workouts")
data class WorkoutEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val mode: String,
    val setCount: Int,
    val durationPerSet: Int,
    val restTimeBetweenSets: Int,
    val createTime: Long,
)

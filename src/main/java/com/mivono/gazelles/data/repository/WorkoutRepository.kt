/*
 * Declares the workout storage contract: a live stream of all workouts, lookup by id (null when
 * absent), creation returning an id, set saving and deletion.
 */
package com.mivono.gazelles.data.repository

import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutSet
import java.time.Instant
import kotlinx.coroutines.flow.Flow

interface WorkoutRepository {
    fun observeAll(): Flow<List<Workout>>
    suspend fun findById(id: Long): Workout?
    suspend fun createWorkout(workout: Workout): Long
    suspend fun saveSet(workoutId: Long, count: Int, duration: Int, createTime: Instant): WorkoutSet
    suspend fun delete(id: Long)
}

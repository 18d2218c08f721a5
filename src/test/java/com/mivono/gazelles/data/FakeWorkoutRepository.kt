/*
 * Keeps workouts in a MutableStateFlow, so observeAll emits each change that createWorkout or
 * delete makes, and the view-model under test sees it. Tests can read or replace the list directly
 * through workouts.
 */
package com.mivono.gazelles.data

import com.mivono.gazelles.data.repository.WorkoutRepository
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutSet
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** An in-memory repository for the view-model tests; a set deleteFailure makes delete throw it. */
class FakeWorkoutRepository(vararg workouts: Workout) : WorkoutRepository {
    val workouts = MutableStateFlow(workouts.toList())
    var deleteFailure: Exception? = null

    override fun observeAll(): Flow<List<Workout>> = workouts

    override suspend fun findById(id: Long): Workout? = workouts.value.find { it.id == id }

    override suspend fun createWorkout(workout: Workout): Long {
        // Ids follow the largest existing one: workouts with ids 2 and 5 give 6, and an empty list
        // gives 1.
        val id = (workouts.value.maxOfOrNull { it.id } ?: 0) + 1
        workouts.value += workout.copy(id = id)
        return id
    }

    /**
     * Sets are not stored; the returned set only echoes its arguments, with no id assigned here.
     */
    override suspend fun saveSet(workoutId: Long, count: Int, duration: Int, createTime: Instant): WorkoutSet =
        WorkoutSet(workoutId = workoutId, count = count, duration = duration, createTime = createTime)

    override suspend fun delete(id: Long) {
        // When deleteFailure is set, delete throws it before removing anything, so the list stays
        // as it was.
        deleteFailure?.let { throw it }
        workouts.value = workouts.value.filter { it.id != id }
    }
}

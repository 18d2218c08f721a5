/*
 * Adapts WorkoutDao to WorkoutRepository. Reads turn stored entities into Workout and WorkoutSet
 * models, and writes build entities from models or from raw fields.
 */
package com.mivono.gazelles.data.repository

import com.mivono.gazelles.data.local.WorkoutDao
import com.mivono.gazelles.data.local.WorkoutSetEntity
import com.mivono.gazelles.data.local.toEntity
import com.mivono.gazelles.data.local.toWorkout
import com.mivono.gazelles.data.local.toWorkoutSet
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutSet
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RoomWorkoutRepository @Inject constructor(
    private val dao: WorkoutDao,
) : WorkoutRepository {

    /**
     * Each emitted row pairs a workout with its sets, and the whole list is rebuilt every time the
     * DAO flow emits.
     */
    override fun observeAll(): Flow<List<Workout>> =
        dao.observeAll().map { list -> list.map { it.workout.toWorkout(it.sets) } }

    override suspend fun findById(id: Long): Workout? {
        val w = dao.findById(id) ?: return null
        return w.workout.toWorkout(w.sets)
    }

    override suspend fun createWorkout(workout: Workout): Long = dao.insertWorkout(workout.toEntity())

    override suspend fun saveSet(
        workoutId: Long,
        count: Int,
        duration: Int,
        createTime: Instant,
    ): WorkoutSet {
        val entity = WorkoutSetEntity(
            workoutId = workoutId,
            count = count,
            duration = duration,
            createTime = createTime.toEpochMilli(),
        )
        val id = dao.insertSet(entity)
        // Copies the id returned by insertSet into the entity, so the returned WorkoutSet carries
        // that id rather than the id the entity was built with.
        return entity.copy(id = id).toWorkoutSet()
    }

    override suspend fun delete(id: Long) {
        dao.deleteWorkout(id)
    }
}

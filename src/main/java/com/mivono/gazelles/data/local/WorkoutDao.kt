/*
 * Defines the data access for workouts: observe all workouts with their sets newest first, look
 * one up by id, insert workout and set rows, and delete a workout by id.
 */
package com.mivono.gazelles.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface WorkoutDao {

    @Transaction
    @Query("SELECT * FROM workouts ORDER BY createTime DESC")
    fun observeAll(): Flow<List<WorkoutWithSets>>

    @Transaction
    @Query("SELECT * FROM workouts WHERE id = :id LIMIT 1")
    suspend fun findById(id: Long): WorkoutWithSets?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertWorkout(entity: WorkoutEntity): Long

    /**
     * With IGNORE, a conflicting insert is skipped and Room returns -1 in place of the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSet(entity: WorkoutSetEntity): Long

    /**
     * The workout's sets go too, through the cascading foreign key.
     */
    @Query("DELETE FROM workouts WHERE id = :id")
    suspend fun deleteWorkout(id: Long)
}

/*
 * Runs RoomWorkoutRepository against the database that DatabaseModule builds: it creates two
 * workouts with sets, then observes, reads and deletes them. A channel collects observeAll's
 * emissions, so the test can wait for each list in turn while the flow keeps running.
 */
package com.mivono.gazelles.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivono.gazelles.data.repository.RoomWorkoutRepository
import com.mivono.gazelles.di.DatabaseModule
import com.mivono.gazelles.model.Summary
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.Instant
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RoomWorkoutRepositoryTest {
    /**
     * This one database serves both the repository and the raw SQL check at the end; closeDatabase
     * releases it after each test.
     */
    private val database = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
    private val repository = RoomWorkoutRepository(database.workoutDao())

    @After
    fun closeDatabase() = database.close()

    private fun workout(mode: WorkoutMode, createdAt: Long) = Workout(
        mode = mode,
        setCount = 2,
        durationPerSet = 30,
        restTimeBetweenSets = 10,
        createTime = Instant.ofEpochSecond(createdAt),
    )

    @Test
    fun storesWorkoutsWithTheirSetsNewestFirstAndDeletesThemWithTheirSets() = runBlocking<Unit> {
        // The timeout fails the test if an awaited emission never comes, instead of letting it
        // hang.
        withTimeout(10_000) {
            val older = repository.createWorkout(workout(WorkoutMode.IN_SETS, 1_000))
            val newer = repository.createWorkout(workout(WorkoutMode.CONTINUOUS, 2_000))
            // The older workout gets sets of 30 reps in 30 s and 50 in 60 s; the newer one gets a
            // single set of 12 in 20 s.
            val saved = repository.saveSet(older, 30, 30, Instant.ofEpochSecond(1_010))
            repository.saveSet(older, 50, 60, Instant.ofEpochSecond(1_050))
            repository.saveSet(newer, 12, 20, Instant.ofEpochSecond(2_010))
            assertEquals(30, saved.count)

            val emissions = Channel<List<Workout>>(Channel.UNLIMITED)
            // Collecting in a child coroutine keeps the flow live, so the later delete produces a
            // second emission on the channel.
            val observer = launch { repository.observeAll().collect { emissions.send(it) } }
            val all = emissions.receive()
            // Newest first by createTime: the workout created at 2000 comes before the one at
            // 1000.
            assertEquals(listOf(newer, older), all.map { it.id })
            // For the older workout, 30 + 50 gives 80 reps and 30 + 60 gives 90 s; 53 equals 80 ×
            // 60 / 90 with the fraction dropped.
            assertEquals(Summary(80, 90, 53), all[1].summary)
            assertEquals(WorkoutMode.CONTINUOUS, all[0].mode)
            assertEquals(saved, repository.findById(older)!!.sets.first { it.id == saved.id })

            repository.delete(older)
            // The running flow emits again, without the deleted workout.
            assertEquals(listOf(newer), emissions.receive().map { it.id })
            // The collector is stopped here, because runBlocking waits for its child coroutines
            // and the endless flow would keep it from returning.
            observer.cancel()
            assertNull(repository.findById(older))
            // The cascade took the deleted workout's sets with it.
            database.openHelper.readableDatabase
                .query("SELECT COUNT(*) FROM workout_sets WHERE workoutId = ?", arrayOf<Any>(older))
                .use { cursor ->
                    cursor.moveToFirst()
                    // Zero rows remain for the deleted workout's id.
                    assertEquals(0, cursor.getInt(0))
                }
        }
    }
}

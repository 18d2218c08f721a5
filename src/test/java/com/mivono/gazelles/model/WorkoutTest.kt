/*
 * Checks when a Workout counts as in progress or completed, and how Summary totals and averages
 * its sets. Each workout is built with fixed settings (3 sets of 30 s, 10 s rest), and every set
 * carries the same fixed instant.
 */
package com.mivono.gazelles.model

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkoutTest {
    private val now: Instant = Instant.ofEpochSecond(1_000)

    private fun set(count: Int, duration: Int) = WorkoutSet(workoutId = 1, count = count, duration = duration, createTime = now)

    private fun workout(mode: WorkoutMode, vararg sets: WorkoutSet) =
        Workout(mode = mode, setCount = 3, durationPerSet = 30, restTimeBetweenSets = 10, sets = sets.toList(), createTime = now)

    @Test
    fun aWorkoutIsInProgressUntilItsSetsAreRecorded() {
        assertTrue(workout(WorkoutMode.CONTINUOUS).isInProgress)
        // A CONTINUOUS workout stops being in progress as soon as one set is recorded, although
        // setCount is 3.
        assertFalse(workout(WorkoutMode.CONTINUOUS, set(10, 20)).isInProgress)
        // With IN_SETS, two of the three planned sets leave the workout in progress, and the third
        // completes it.
        assertTrue(workout(WorkoutMode.IN_SETS, set(10, 30), set(10, 30)).isInProgress)
        assertTrue(workout(WorkoutMode.IN_SETS, set(10, 30), set(10, 30), set(10, 30)).isCompleted)
    }

    @Test
    fun summaryAveragesJumpsPerMinuteOverAllSets() {
        // 30 + 50 is 80 jumps over 30 + 60 = 90 seconds, which is 80 * 60 / 90 = 53.3 a minute;
        // the average is truncated to 53.
        assertEquals(Summary(80, 90, 53), Summary(listOf(set(30, 30), set(50, 60))))
        // A zero total duration gives an average of 0 rather than dividing by zero.
        assertEquals(0, Summary(listOf(set(5, 0))).avgPerMinute)
    }
}

package com.mivono.gazelles.ui.counting

import com.mivono.gazelles.AppTest
import com.mivono.gazelles.model.WorkoutMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Sessions on the camera stand-in's recording (stubs/recording/skipping.txt), which holds 12 clear
 * jumps and a pause.
 */
class CountingSessionTest : AppTest() {
    @Before
    fun openSetup() {
        tipsSeenBefore()
        app.launch().tap("New Workout")
        app.tap("Countdown").tap("None")
    }

    /** Starts the session, allows the camera and waits until the whole recording is counted. */
    private fun countTheRecording() {
        app.tap("Start").waitFor("the counting screen") { app.shows("Camera permission is required") }
        assertTrue(app.answerPermission(granted = true))
        app.waitFor("the recording's 12 jumps", timeoutMillis = 30_000) { app.shows("12") }
    }

    @Test
    fun aTimedSetCountsTheJumpsSavesTheSetAndGoesBack() = runBlocking<Unit> {
        app.tap("‹").tap("‹").tap("Duration per Set").tap("1m")
        countTheRecording()
        // The set's minute ends: the queue drains, the set is saved, and the session closes.
        app.passTime(60_000)
        app.waitFor("the setup screen again") { app.shows("Rope Jump") }

        val workout = app.store.observeAll().first().single()
        assertEquals(WorkoutMode.IN_SETS, workout.mode)
        assertEquals(listOf(12 to 60), workout.sets.map { it.count to it.duration })
    }

    @Test
    fun aFreeSessionEndsWhenDoneCountingIsTapped() = runBlocking<Unit> {
        app.tap("Free")
        countTheRecording()
        app.passTime(2_000)
        app.tap("I'm done counting")
        app.waitFor("the setup screen again") { app.shows("Rope Jump") }

        val workout = app.store.observeAll().first().single()
        assertEquals(WorkoutMode.CONTINUOUS, workout.mode)
        assertEquals(12, workout.sets.single().count)
        assertTrue(workout.sets.single().duration > 0)
    }

    @Test
    fun theCameraRestsWithTheUserSoTheRestShowsTheSavedCount() = runBlocking<Unit> {
        // Two sets of 5 s with 30 s of rest: the recording goes on past the first set's end.
        app.tap("‹").tap("Rest Between Sets").tap("30s")
        app.tap("Start").waitFor("the counting screen") { app.shows("Camera permission is required") }
        assertTrue(app.answerPermission(granted = true))
        app.advance(5_000).waitFor("the first set saved") {
            runBlocking { app.store.observeAll().first().single().sets.isNotEmpty() }
        }
        val saved = app.store.observeAll().first().single().sets.single().count
        // The recording's jumps go on, but no frame comes while the user rests.
        app.advance(3_000)
        assertTrue(app.screen(), app.shows("Rest") && app.shows("$saved jumps"))
    }
}

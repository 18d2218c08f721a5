/*
 * Stores an IN_SETS workout with two of its three sets saved, then opens it from the list. The
 * test checks the summary and the per-set rows, then that Continue starts a counting session that
 * only asks for the camera when permission is denied. Finally it deletes the workout from its
 * menu, which returns to an empty list and removes the workout from the store.
 */
package com.mivono.gazelles.ui.workoutdetail

import com.mivono.gazelles.AppTest
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkoutDetailTest : AppTest() {
    @Test
    fun showsTheSummaryAndSetsContinuesAndDeletes() = runBlocking<Unit> {
        // The start lies ten minutes back so the set times fall in the past.
        val start = Instant.now().minusSeconds(600)
        val id = app.store.createWorkout(
            Workout(mode = WorkoutMode.IN_SETS, setCount = 3, durationPerSet = 30, restTimeBetweenSets = 60, createTime = start),
        )
        app.store.saveSet(id, 30, 30, start.plusSeconds(10))
        app.store.saveSet(id, 50, 30, start.plusSeconds(100))
        tipsSeenBefore()
        app.launch().waitFor("the stored workout") { app.shows("80 jumps") }
        app.tap("80 jumps").waitFor("the detail") { app.shows("Total Rope Jumps") }

        // The 30 s and 60 s settings read as "30s Exercise / 1min Rest"; 30 + 50 jumps make 80,
        // and the two 30 s sets add up to 01:00.
        for (text in listOf("Sets with Rest", "30s Exercise / 1min Rest", "Total Rope Jumps", "80", "01:00", "In Progress")) {
            assertTrue(text, app.shows(text))
        }
        // Sets are numbered in the order they were made; 80 jumps in 60 s is 80 a minute.
        assertTrue(app.shows("Set 1") && app.shows("Set 2") && app.shows("Average per Minute"))

        // Continue opens a counting session, which first asks for the camera.
        app.tap("Continue")
        assertTrue(app.shows("Camera permission is required"))
        // Denied, the session shows only the message.
        assertTrue(app.answerPermission(granted = false))
        assertTrue(app.shows("Camera permission is required"))
        // Going back from the session returns to the detail, where the menu is tapped.
        app.back()

        app.tap("More actions").tap("Delete")
        app.waitFor("the list") { app.shows("No Workouts Yet") }
        assertFalse(app.shows("Total Rope Jumps"))
        // After the delete, the workout is gone from the store as well as from the screen.
        assertNull(app.store.findById(id))
    }
}

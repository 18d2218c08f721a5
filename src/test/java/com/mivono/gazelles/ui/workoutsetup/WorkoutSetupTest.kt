/*
 * Sets up a workout and starts it, checking that the start stores a workout with the chosen
 * settings. It then restarts the app and checks that the setup screen comes back with those same
 * settings.
 */
package com.mivono.gazelles.ui.workoutsetup

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import com.mivono.gazelles.AppTest
import com.mivono.gazelles.model.WorkoutMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkoutSetupTest : AppTest() {
    @Test
    fun startStoresTheChosenSettingsAndTheyLastToTheNextStart() = runBlocking<Unit> {
        tipsSeenBefore()
        app.launch().tap("New Workout")
        // The chosen 1m duration should be stored as 60 seconds.
        app.tap("Duration per Set").tap("1m")
        app.tap("Show Stats")
        app.tap("Start").waitFor("the counting screen") { app.shows("Camera permission is required") }
        val workout = app.store.observeAll().first().single()
        assertEquals(WorkoutMode.IN_SETS, workout.mode)
        assertEquals(60, workout.durationPerSet)
        // The set count was never changed, so it keeps its default of 3.
        assertEquals(3, workout.setCount)

        // The next start lists the stored workout, not yet counted.
        app.restart().waitFor("the stored workout") { app.shows("0 jumps") }
        app.tap("New Workout")
        // After the restart, the setup screen shows the last chosen duration and the stats switch
        // still on.
        assertTrue(app.shows("Duration per Set") && app.shows("1m"))
        rule.onNode(hasText("Show Stats")).assertIsOn()
    }
}

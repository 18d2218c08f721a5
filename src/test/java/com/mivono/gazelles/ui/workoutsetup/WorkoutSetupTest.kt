package com.mivono.gazelles.ui.workoutsetup

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivono.gazelles.AppDriver
import com.mivono.gazelles.model.WorkoutMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WorkoutSetupTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app by lazy { AppDriver(rule) }

    @After
    fun tearDown() = app.close()

    @Test
    fun startStoresTheChosenSettingsAndTheyLastToTheNextStart() = runBlocking<Unit> {
        app.context.getSharedPreferences("gazelles", 0).edit().putBoolean("tips_shown", true).commit()
        app.launch().tap("New Workout")
        app.tap("Duration per Set").tap("1m")
        app.tap("Show Stats")
        app.tap("Start").waitFor("the counting screen") { app.shows("Camera permission is required") }
        val workout = app.store.observeAll().first().single()
        assertEquals(WorkoutMode.IN_SETS, workout.mode)
        assertEquals(60, workout.durationPerSet)
        assertEquals(3, workout.setCount)

        app.restart().tap("New Workout")
        assertTrue(app.shows("Duration per Set") && app.shows("1m"))
        rule.onNode(hasText("Show Stats")).assertIsOn()
    }
}

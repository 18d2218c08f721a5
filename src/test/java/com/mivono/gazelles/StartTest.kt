package com.mivono.gazelles

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app by lazy { AppDriver(rule) }

    @After
    fun tearDown() = app.close()

    @Test
    fun theFirstStartShowsTheTipsPageOnceThenTheList() {
        app.launch()
        assertTrue(app.shows("How to Improve Counting Accuracy"))
        assertTrue(app.shows("Hold your phone steady for accurate counting."))

        app.tap("Back")
        assertTrue(app.shows("No Workouts Yet"))

        app.restart()
        assertTrue(app.shows("Workouts"))
        assertFalse(app.shows("How to Improve Counting Accuracy"))
    }
}

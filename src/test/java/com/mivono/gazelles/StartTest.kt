package com.mivono.gazelles

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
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

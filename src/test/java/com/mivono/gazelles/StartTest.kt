/*
 * Checks that the first launch opens on the tips page, that tapping Back leads to the empty
 * workout list, and that a restart in the same run goes straight to the list.
 */
package com.mivono.gazelles

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun theFirstStartShowsTheTipsPageOnceThenTheList() {
        app.launch().waitFor("the tips page") { app.shows("How to Improve Counting Accuracy") }
        assertTrue(app.shows("Hold your phone steady for accurate counting."))

        app.tap("Back").waitFor("the empty list") { app.shows("No Workouts Yet") }

        app.restart()
        assertTrue(app.shows("Workouts"))
        assertFalse(app.shows("How to Improve Counting Accuracy"))
    }
}

/*
 * Runs the app on a 1000 dp wide screen, where the workout list and a detail pane sit side by
 * side. It checks what the pane shows in turn: the tips on a first start, a prompt, a chosen
 * workout, then the tips again. It also checks that turning the screen narrow and recreating the
 * activity keeps the chosen workout open as a page of its own.
 */
package com.mivono.gazelles.ui.navigation

import com.mivono.gazelles.AppTest
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The width qualifier makes the screen wide enough for the two-pane layout.
 */
@Config(qualifiers = "w1000dp-h800dp")
class WideScreenTest : AppTest() {
    /**
     * Stores one CONTINUOUS workout with one set of 42 jumps over 60 s, which the list shows as
     * "42 jumps".
     */
    private suspend fun storeAFreeSessionOf42Jumps() {
        val id = app.store.createWorkout(
            Workout(mode = WorkoutMode.CONTINUOUS, setCount = 1, durationPerSet = 30, restTimeBetweenSets = 10, createTime = Instant.now()),
        )
        app.store.saveSet(id, 42, 60, Instant.now())
    }

    @Test
    fun showsTheListBesideTipsPromptAndDetail() = runBlocking<Unit> {
        storeAFreeSessionOf42Jumps()
        // On a first start the tips show in the detail pane, beside the list.
        app.launch().waitFor("the tips beside the list") {
            app.shows("Workouts") && app.shows("How to Improve Counting Accuracy")
        }

        // Dismissing the tips leaves the detail pane with its prompt while the list stays in
        // place.
        app.tap("Done")
        assertTrue(app.shows("Workouts") && app.shows("Choose a workout"))

        app.waitFor("the stored workout") { app.shows("42 jumps") }
        app.tap("42 jumps").waitFor("the detail beside the list") { app.shows("Total Rope Jumps") }
        assertTrue(app.shows("Keep Jumping") && app.shows("42 jumps"))
        // Choosing a workout replaces the prompt in the pane.
        assertFalse(app.shows("Choose a workout"))

        app.tap("More").tap("Improve Counting Accuracy")
        // The tips reopen in the pane, and the list's "42 jumps" entry is still shown beside them.
        assertTrue(app.shows("How to Improve Counting Accuracy") && app.shows("Done") && app.shows("42 jumps"))
    }

    @Test
    fun turningNarrowThroughARecreatedActivityPushesTheSelectedDetail() = runBlocking<Unit> {
        // Marking the tips as seen makes the first pane show the prompt instead of the tips.
        tipsSeenBefore()
        storeAFreeSessionOf42Jumps()
        app.launch().waitFor("the stored workout") { app.shows("42 jumps") }
        app.tap("42 jumps").waitFor("the detail beside the list") { app.shows("Total Rope Jumps") }

        // Only a narrow width with a recreated activity should leave a single pane, holding the
        // detail that was selected.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp")
        app.recreate().waitFor("the detail page") { app.shows("Total Rope Jumps") }
        assertFalse(app.shows("Workouts"))
    }
}

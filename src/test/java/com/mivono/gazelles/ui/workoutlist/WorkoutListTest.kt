/*
 * Stores two workouts on two different local days and checks the list end to end. The list shows
 * newest first, a date picked in the date picker keeps only that day's workout, and clearing the
 * filter restores both. Swiping an entry deletes it from the store, and once both are gone the
 * empty-list message shows.
 */
package com.mivono.gazelles.ui.workoutlist

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import com.mivono.gazelles.AppTest
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkoutListTest : AppTest() {
    /**
     * Reads every text node containing "jumps" from the unmerged tree, in screen order. A node's
     * text parts are joined into one string.
     */
    private fun jumpTexts(): List<String> =
        rule.onAllNodes(hasText("jumps", substring = true), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .map { node -> node.config[SemanticsProperties.Text].joinToString { it.text } }

    @Test
    fun listsFiltersByDayAndDeletesBySwiping() = runBlocking<Unit> {
        val today = LocalDate.now()
        // Both days lie in the month the date picker opens on.
        val otherDay = if (today.dayOfMonth > 1) today.minusDays(1) else today.plusDays(1)
        // The earlier day gets 30 jumps and the later day gets 12, so each entry can be told apart
        // by its count.
        val older = storeWorkout(minOf(today, otherDay), WorkoutMode.IN_SETS, 30)
        val newer = storeWorkout(maxOf(today, otherDay), WorkoutMode.CONTINUOUS, 12)
        tipsSeenBefore()
        app.launch().waitFor("the stored workouts") { jumpTexts().size == 2 }
        // The newer workout comes first.
        assertEquals(listOf("12 jumps", "30 jumps"), jumpTexts())

        app.tap("Filter by Date")
        // This pattern matches the day labels that the date picker shows.
        app.tap(otherDay.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy")))
        app.tap("OK")
        // Only the chosen day's workout stays: 12 jumps if the other day comes after today,
        // otherwise 30.
        assertEquals(listOf(if (otherDay > today) "12 jumps" else "30 jumps"), jumpTexts())
        // The chosen date also appears on screen in the medium localized format.
        assertTrue(app.shows(otherDay.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))))

        app.tap("Clear Filter")
        assertEquals(listOf("12 jumps", "30 jumps"), jumpTexts())

        app.swipe("12 jumps")
        app.waitFor("the swiped workout to go") { jumpTexts() == listOf("30 jumps") }
        // Swiping deletes the workout from the store, and the older one is left alone.
        assertNull(app.store.findById(newer))
        assertEquals(listOf(older), app.store.observeAll().first().map { it.id })

        app.swipe("30 jumps")
        app.waitFor("the empty list") { app.shows("No Workouts Yet") }
    }

    private suspend fun storeWorkout(day: LocalDate, mode: WorkoutMode, jumps: Int): Long {
        // At 9:30 local time the instant lies on that local day, so a filter by day finds it.
        val time = day.atTime(9, 30).atZone(ZoneId.systemDefault()).toInstant()
        val id = app.store.createWorkout(
            Workout(mode = mode, setCount = 1, durationPerSet = 30, restTimeBetweenSets = 10, createTime = time),
        )
        app.store.saveSet(id, jumps, 30, time)
        return id
    }
}

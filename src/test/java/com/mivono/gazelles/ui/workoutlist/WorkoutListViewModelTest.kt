/*
 * Drives WorkoutListViewModel against a FakeWorkoutRepository, idling the main looper after each
 * step so that viewModelScope work finishes. One test sets a day filter and then clears it. The
 * other makes deleting fail and checks that a single ShowError event with a generic message is
 * sent while the list keeps the workout.
 */
package com.mivono.gazelles.ui.workoutlist

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivono.gazelles.data.FakeWorkoutRepository
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WorkoutListViewModelTest {
    /**
     * A workout at local noon stays on its day in the system time zone, so the day filter keeps
     * it.
     */
    private fun workoutOn(id: Long, day: LocalDate) = Workout(
        id = id,
        mode = WorkoutMode.CONTINUOUS,
        setCount = 1,
        durationPerSet = 30,
        restTimeBetweenSets = 10,
        createTime = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(),
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDayFilterKeepsThatDaysWorkoutsUntilItIsCleared() {
        val day = LocalDate.of(2026, 3, 14)
        // The two workouts fall on consecutive days, so a filter on the first day keeps only id 1.
        val repository = FakeWorkoutRepository(workoutOn(1, day), workoutOn(2, day.plusDays(1)))
        val viewModel = WorkoutListViewModel(ApplicationProvider.getApplicationContext(), repository)
        // Idling lets the first collection from the repository reach uiState.
        idle()
        assertEquals(listOf(1L, 2L), viewModel.uiState.value.workouts.map { it.id })

        // The chosen day is both applied as a filter and kept as selectedDate.
        viewModel.onAction(WorkoutListAction.OnDateChange(day))
        idle()
        assertEquals(listOf(1L), viewModel.uiState.value.workouts.map { it.id })
        assertEquals(day, viewModel.uiState.value.selectedDate)

        // A null date clears the filter.
        viewModel.onAction(WorkoutListAction.OnDateChange(null))
        idle()
        assertEquals(listOf(1L, 2L), viewModel.uiState.value.workouts.map { it.id })
    }

    @Test
    fun aFailingDeleteSendsTheErrorEvent() {
        val repository = FakeWorkoutRepository(workoutOn(1, LocalDate.of(2026, 3, 14)))
        // Setting deleteFailure makes the repository's delete throw this exception.
        repository.deleteFailure = IllegalStateException("disk full")
        val viewModel = WorkoutListViewModel(ApplicationProvider.getApplicationContext(), repository)
        val events = mutableListOf<WorkoutListEvent>()
        // Events are collected before any action, so the error event is caught.
        viewModel.viewModelScope.launch { viewModel.events.collect { events += it } }
        idle()

        viewModel.onAction(WorkoutListAction.OnDeleteWorkout(1))
        // Idling runs the delete coroutine and its failure handling.
        idle()
        assertEquals(1, events.size)
        // The message is the generic one, not the "disk full" text of the thrown exception.
        assertEquals("Something went wrong. Please try again.", (events.single() as WorkoutListEvent.ShowError).error.message)
        // The failed delete leaves the workout in the list.
        assertEquals(1, viewModel.uiState.value.workouts.size)
    }
}

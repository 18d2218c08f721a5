/*
 * Drives WorkoutDetailViewModel against a FakeWorkoutRepository and runs the main looper by hand
 * so that viewModelScope work can finish. The tests tell apart a workout that disappears after
 * being shown, which sends NavigateBack, from one that is missing from the start, which only ends
 * loading with no workout.
 */
package com.mivono.gazelles.ui.workoutdetail

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivono.gazelles.data.FakeWorkoutRepository
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.Instant
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WorkoutDetailViewModelTest {
    private val workout = Workout(
        id = 7,
        mode = WorkoutMode.IN_SETS,
        setCount = 2,
        durationPerSet = 30,
        restTimeBetweenSets = 10,
        createTime = Instant.ofEpochSecond(1_000),
    )

    /**
     * viewModelScope runs on the main looper, so idling it runs every pending collection and state
     * update.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun viewModelWith(repository: FakeWorkoutRepository): Pair<WorkoutDetailViewModel, List<WorkoutDetailEvent>> {
        val viewModel = WorkoutDetailViewModel(ApplicationProvider.getApplicationContext(), SavedStateHandle(), repository)
        val events = mutableListOf<WorkoutDetailEvent>()
        // The collector starts before observe is called, so the first event sent cannot be missed.
        viewModel.viewModelScope.launch { viewModel.events.collect { events += it } }
        return viewModel to events
    }

    @Test
    fun aShownWorkoutThatDisappearsNavigatesBack() {
        val repository = FakeWorkoutRepository(workout)
        val (viewModel, events) = viewModelWith(repository)
        viewModel.observe(workout.id)
        idle()
        assertEquals(workout, viewModel.uiState.value.workout)

        // Emptying the repository's flow makes the workout that was already shown vanish.
        repository.workouts.value = emptyList()
        idle()
        assertEquals(listOf(WorkoutDetailEvent.NavigateBack), events)
    }

    @Test
    fun aWorkoutMissingFromTheStartShowsNotFound() {
        val (viewModel, events) = viewModelWith(FakeWorkoutRepository())
        viewModel.observe(workout.id)
        idle()
        // Loading ends without a workout, and no NavigateBack event is sent.
        assertFalse(viewModel.uiState.value.isLoading)
        assertNull(viewModel.uiState.value.workout)
        assertTrue(events.isEmpty())
    }
}

/*
 * Writes values into the "gazelles" shared preferences and checks how WorkoutSetupViewModel reads
 * them. It also checks how the view model limits the set count.
 */
package com.mivono.gazelles.ui.workoutsetup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivono.gazelles.data.FakeWorkoutRepository
import com.mivono.gazelles.model.WorkoutMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WorkoutSetupViewModelTest {
    /**
     * The same preferences object is passed to each view model, so values written here are what
     * the view model reads.
     */
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("gazelles", Context.MODE_PRIVATE)

    @Test
    fun unknownStoredValuesFallBackToTheDefaults() {
        // None of these values is one of the known choices: "SPRINT" is no WorkoutMode name, and
        // 7, 11 and 4 are no listed option. commit writes them before the view model is built.
        prefs.edit()
            .putString("workout_mode", "SPRINT")
            .putInt("workout_duration_per_set", 7)
            .putInt("workout_rest_between_sets", 11)
            .putInt("workout_countdown", 4)
            .commit()
        // The state is read right after construction, so the stored values are loaded in the
        // constructor.
        val state = WorkoutSetupViewModel(FakeWorkoutRepository(), prefs).uiState.value
        assertEquals(WorkoutMode.IN_SETS, state.mode)
        assertEquals(DURATION_OPTIONS.first(), state.durationPerSet)
        assertEquals(REST_OPTIONS.first(), state.restTimeBetweenSets)
        // The unknown countdown of 4 falls back to 3.
        assertEquals(3, state.countdown)
    }

    @Test
    fun theSetCountStaysWithinOneToAHundred() {
        val viewModel = WorkoutSetupViewModel(FakeWorkoutRepository(), prefs)
        // A count of 0 is raised to 1, and 150 is lowered to 100.
        viewModel.onAction(WorkoutSetupAction.OnSetCountChange(0))
        assertEquals(1, viewModel.uiState.value.setCount)
        viewModel.onAction(WorkoutSetupAction.OnSetCountChange(150))
        assertEquals(100, viewModel.uiState.value.setCount)
    }
}

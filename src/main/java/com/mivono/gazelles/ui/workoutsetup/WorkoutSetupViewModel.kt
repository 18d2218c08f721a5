/*
 * Keeps the workout setup form as a StateFlow seeded from SharedPreferences and changes it in
 * response to user actions. On start, it saves the settings, creates a workout record and emits a
 * navigation event. onAction applies each setting change as an immutable copy of the state, and
 * only OnStartClick runs start instead. Settings saved at start become the next instance's initial
 * values, because loadFromPrefs runs once when the view model is built.
 */
package com.mivono.gazelles.ui.workoutsetup

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivono.gazelles.data.repository.WorkoutRepository
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutSetupViewModel @Inject constructor(
    private val workoutRepository: WorkoutRepository,
    private val prefs: SharedPreferences,
) : ViewModel() {

    /**
     * The initial value is read from prefs during construction, before any action can arrive.
     */
    private val _uiState = MutableStateFlow(loadFromPrefs())
    val uiState: StateFlow<WorkoutSetupUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost rather than queued.
     */
    private val _events = MutableSharedFlow<WorkoutSetupEvent>()
    val events: SharedFlow<WorkoutSetupEvent> = _events.asSharedFlow()

    fun onAction(action: WorkoutSetupAction) {
        // Set count is clamped, so 0 becomes 1 and 150 becomes 100. Duration, rest and countdown
        // are stored as given, and the two toggles invert the current value.
        when (action) {
            is WorkoutSetupAction.OnModeChange ->
                _uiState.update { it.copy(mode = action.mode) }
            is WorkoutSetupAction.OnSetCountChange ->
                _uiState.update { it.copy(setCount = action.count.coerceIn(1, 100)) }
            is WorkoutSetupAction.OnDurationChange ->
                _uiState.update { it.copy(durationPerSet = action.duration) }
            is WorkoutSetupAction.OnRestChange ->
                _uiState.update { it.copy(restTimeBetweenSets = action.rest) }
            is WorkoutSetupAction.OnCountdownChange ->
                _uiState.update { it.copy(countdown = action.countdown) }
            is WorkoutSetupAction.OnCameraToggle ->
                _uiState.update { it.copy(useFrontCamera = !it.useFrontCamera) }
            is WorkoutSetupAction.OnShowStatsToggle ->
                _uiState.update { it.copy(showStats = !it.showStats) }
            is WorkoutSetupAction.OnStartClick -> start()
        }
    }

    private fun start() {
        viewModelScope.launch {
            // The state is read once, so the saved prefs, the workout and the event all use the
            // same values even if actions arrive while createWorkout suspends.
            val state = _uiState.value
            // Settings are saved before the repository call, so they persist even if creating the
            // workout fails.
            saveToPrefs(state)
            val workout = Workout(
                mode = state.mode,
                setCount = state.setCount,
                durationPerSet = state.durationPerSet,
                restTimeBetweenSets = state.restTimeBetweenSets,
                createTime = Instant.now(),
            )
            // The id returned by the repository identifies the new workout for the counting
            // screen.
            val id = workoutRepository.createWorkout(workout)
            // Countdown, camera and stats are not part of Workout and travel only in this event;
            // mode is sent as its enum name.
            _events.emit(
                WorkoutSetupEvent.NavigateToCounting(
                    workoutId = id,
                    mode = state.mode.name,
                    setCount = state.setCount,
                    durationPerSet = state.durationPerSet,
                    restTimeBetweenSets = state.restTimeBetweenSets,
                    countdown = state.countdown,
                    useFrontCamera = state.useFrontCamera,
                    showStats = state.showStats,
                )
            )
        }
    }

    private fun loadFromPrefs(): WorkoutSetupUiState {
        // valueOf throws on an unknown name, and a null string becomes "", which also throws;
        // runCatching maps both to IN_SETS.
        val mode = runCatching {
            WorkoutMode.valueOf(prefs.getString(PREF_MODE, "IN_SETS") ?: "")
        }.getOrDefault(WorkoutMode.IN_SETS)

        // Defaults to 3 when the key is absent.
        val setCount = prefs.getInt(PREF_SET_COUNT, 3)
        // A stored value outside the allowed options falls back to the first option.
        val duration = prefs.getInt(PREF_DURATION_PER_SET, DURATION_OPTIONS.first()).let {
            if (it in DURATION_OPTIONS) it else DURATION_OPTIONS.first()
        }
        val rest = prefs.getInt(PREF_REST_BETWEEN_SETS, REST_OPTIONS.first()).let {
            if (it in REST_OPTIONS) it else REST_OPTIONS.first()
        }
        // Unlike duration and rest, an invalid countdown falls back to 3 rather than to the first
        // option.
        val countdown = prefs.getInt(PREF_COUNTDOWN, 3).let {
            if (it in COUNTDOWN_OPTIONS) it else 3
        }
        val useFrontCamera = prefs.getBoolean(PREF_FRONT_CAMERA, false)
        val showStats = prefs.getBoolean(PREF_SHOW_STATS, false)

        return WorkoutSetupUiState(
            mode = mode,
            setCount = setCount,
            durationPerSet = duration,
            restTimeBetweenSets = rest,
            countdown = countdown,
            useFrontCamera = useFrontCamera,
            showStats = showStats,
        )
    }

    private fun saveToPrefs(state: WorkoutSetupUiState) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit()
            .putString(PREF_MODE, state.mode.name)
            .putInt(PREF_SET_COUNT, state.setCount)
            .putInt(PREF_DURATION_PER_SET, state.durationPerSet)
            .putInt(PREF_REST_BETWEEN_SETS, state.restTimeBetweenSets)
            .putInt(PREF_COUNTDOWN, state.countdown)
            .putBoolean(PREF_FRONT_CAMERA, state.useFrontCamera)
            .putBoolean(PREF_SHOW_STATS, state.showStats)
            .apply()
    }

    /**
     * The same keys are used by loadFromPrefs and saveToPrefs, so renaming one drops previously
     * saved values.
     */
    companion object {
        private const val PREF_MODE = "workout_mode"
        private const val PREF_SET_COUNT = "workout_set_count"
        private const val PREF_DURATION_PER_SET = "workout_duration_per_set"
        private const val PREF_REST_BETWEEN_SETS = "workout_rest_between_sets"
        private const val PREF_COUNTDOWN = "workout_countdown"
        private const val PREF_FRONT_CAMERA = "workout_front_camera"
        private const val PREF_SHOW_STATS = "workout_show_stats"
    }
}

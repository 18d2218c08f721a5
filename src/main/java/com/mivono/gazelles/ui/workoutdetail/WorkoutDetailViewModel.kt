package com.mivono.gazelles.ui.workoutdetail

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.mivono.gazelles.data.repository.WorkoutRepository
import com.mivono.gazelles.model.AppError
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.ui.navigation.Route
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
    private val workoutRepository: WorkoutRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(WorkoutDetailUiState())
    val uiState: StateFlow<WorkoutDetailUiState> = _uiState.asStateFlow()

    /**
     * Without replay or buffer, emit waits for active collectors and is dropped when none are
     * subscribed, so events sent while the screen is not collecting are lost.
     */
    private val _events = MutableSharedFlow<WorkoutDetailEvent>()
    val events: SharedFlow<WorkoutDetailEvent> = _events.asSharedFlow()

    private var observeJob: Job? = null
    private var observingId: Long? = null

    init {
        // Try to get workout ID from navigation args (type-safe)
        val workoutId = runCatching {
            // If the route cannot be read from the saved state, nothing is observed until observe
            // is called directly.
            savedStateHandle.toRoute<Route.WorkoutDetail>().id
        }.getOrNull()
        if (workoutId != null) {
            observe(workoutId)
        }
    }

    /**
     * Begin observing [workoutId] from Room.
     *
     * @param workoutId ID of the workout to display.
     * @param dismissIfMissing When true, a `null` from `observeAll` (the row
     *   does not exist) triggers [WorkoutDetailEvent.NavigateBack] instead of
     *   rendering the "workout not found" empty state.
     */
    fun observe(workoutId: Long, dismissIfMissing: Boolean = false) {
        // Skip if this id is already being observed by an active job.
        val activeJob = observeJob
        // A job that finished, for example after an error, is not active, so the same id can be
        // observed again.
        if (observingId == workoutId && activeJob?.isActive == true) return

        observingId = workoutId
        observeJob?.cancel()
        // Reset to loading so the screen does not flash the prior workout.
        _uiState.value = WorkoutDetailUiState()
        observeJob = viewModelScope.launch {
            workoutRepository.observeAll()
                .map { workouts -> workouts.find { it.id == workoutId } }
                .catch { e ->
                    if (e is CancellationException) throw e
                    // On failure only loading ends. The workout stays null and no navigation event
                    // is sent.
                    _uiState.update { it.copy(isLoading = false) }
                }.collect { workout ->
                    // Drop emissions that belong to a stale observation.
                    if (observingId != workoutId) return@collect
                    // Only navigate back on a missing workout when one was
                    // previously loaded and shown, or when the caller asked
                    // for it via dismissIfMissing. Otherwise the empty state
                    // is shown.
                    val hadWorkout = !_uiState.value.isLoading && _uiState.value.workout != null
                    // hadWorkout is read before this update, so it reflects the previous emission.
                    // The first null after a load therefore navigates back, while a null on first
                    // load shows the empty state.
                    _uiState.update { it.copy(workout = workout, isLoading = false) }
                    if (workout == null && (hadWorkout || dismissIfMissing)) {
                        _events.emit(WorkoutDetailEvent.NavigateBack)
                    }
                }
        }
    }

    fun onAction(action: WorkoutDetailAction) {
        when (action) {
            is WorkoutDetailAction.OnResumeClick -> {
                _uiState.value.workout?.let { workout ->
                    viewModelScope.launch {
                        _events.emit(WorkoutDetailEvent.NavigateToCounting(workout))
                    }
                }
            }

            is WorkoutDetailAction.OnDeleteClick -> {
                // Deletion needs an observed id. Without one the click is ignored.
                val id = observingId ?: return
                viewModelScope.launch {
                    try {
                        workoutRepository.delete(id)
                        // Navigation back is driven by the observeAll null emission.
                    } catch (e: Exception) {
                        _events.emit(
                            WorkoutDetailEvent.ShowError(
                                AppError.from(context, e)
                            )
                        )
                    }
                }
            }
        }
    }
}

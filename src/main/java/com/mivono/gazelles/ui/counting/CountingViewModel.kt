/*
 * Runs a rope-jump counting session screen. A SessionEngine drives the timing, built from the
 * navigation route's settings, and a FrameProcessor counts jumps from camera frames. Engine state
 * and events are collected into uiState. Frame-processor callbacks raise the jump count and report
 * timing and backlog. When the engine is draining and the frame queue empties, the set is saved
 * through WorkoutRepository and the engine is sent QueueDrained. Several paths share jumpCount,
 * currentSetStartTime and mediaPlayer: the saved set uses the count and start time from before
 * ReadyForNextSet resets them.
 */
package com.mivono.gazelles.ui.counting

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.mivono.gazelles.R
import com.mivono.gazelles.counting.QueueState
import com.mivono.gazelles.counting.SessionAction
import com.mivono.gazelles.counting.SessionEngine
import com.mivono.gazelles.counting.SessionEvent
import com.mivono.gazelles.counting.Stage
import com.mivono.gazelles.counting.engine.Action
import com.mivono.gazelles.counting.engine.FrameProcessor
import com.mivono.gazelles.counting.engine.FrameProcessorListener
import com.mivono.gazelles.data.repository.WorkoutRepository
import com.mivono.gazelles.model.WorkoutMode
import com.mivono.gazelles.ui.navigation.Route
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import javax.inject.Inject
import kotlin.math.ceil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CountingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val workoutRepository: WorkoutRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * Holds the alarm player currently in use. It is released before a new one is made, when
     * playback completes, and in onCleared.
     */
    private var mediaPlayer: MediaPlayer? = null

    private val route = savedStateHandle.toRoute<Route.Counting>()

    private val workoutId: Long = route.workoutId
    /**
     * valueOf throws IllegalArgumentException if the route's mode string is not the exact name of
     * a WorkoutMode constant.
     */
    private val mode: WorkoutMode = WorkoutMode.valueOf(route.mode)
    private val isContinuous: Boolean = mode == WorkoutMode.CONTINUOUS

    private val _uiState = MutableStateFlow(
        CountingUiState(
            totalSets = route.setCount,
            isContinuousMode = isContinuous,
            showStats = route.showStats
        )
    )
    val uiState: StateFlow<CountingUiState> = _uiState.asStateFlow()

    /**
     * Without replay or buffer, an event emitted while nothing is collecting is lost, and emit
     * suspends until every current collector has received it.
     */
    private val _events = MutableSharedFlow<CountingEvent>()
    val events: SharedFlow<CountingEvent> = _events.asSharedFlow()

    val frameProcessor = FrameProcessor()

    /**
     * Passed to saveSet as the set's start time. It is reset when a set starts after the countdown
     * and on ReadyForNextSet.
     */
    private var currentSetStartTime: Instant = Instant.now()

    private val engine = SessionEngine(
        totalSets = route.setCount,
        durationPerSet = route.durationPerSet,
        restTimeBetweenSets = route.restTimeBetweenSets,
        countdownDuration = route.countdown,
        isContinuousMode = isContinuous,
        scope = viewModelScope
    )

    val useFrontCamera: Boolean = route.useFrontCamera

    /**
     * The collectors and the listener are set up here, before the screen can call onCameraReady or
     * onAction.
     */
    init {
        collectEngineEvents()
        collectEngineState()
        setupFrameProcessor()
    }

    fun onAction(action: CountingAction) {
        when (action) {
            // Draining instead of clearing keeps already-queued frames counting. The set is saved
            // later, in onQueueDrained, once the queue empties while the engine reports DRAINING.
            CountingAction.OnStopClick -> {
                frameProcessor.startDrainingQueue()
                engine.send(SessionAction.StopContinuous)
            }

            // Pending frames are discarded and no set is saved, so jumps not yet saved in this set
            // are dropped before leaving the screen.
            CountingAction.OnTakeBreakClick -> {
                frameProcessor.clearQueue()
                engine.send(SessionAction.Cancel)
                viewModelScope.launch {
                    _events.emit(CountingEvent.NavigateBack)
                }
            }

            CountingAction.OnSkipRemainingCount -> {
                // The save runs before the queue is cleared, so it records only the jumps counted
                // so far. Frames still queued never reach the count.
                saveCurrentSet()
                frameProcessor.clearQueue()
                engine.send(SessionAction.SkipQueueDrain)
            }
        }
    }

    fun onCameraReady() {
        engine.send(SessionAction.CameraReady)
    }

    /**
     * Cancels the engine first, then frees the frame processor and any alarm player, so no
     * callback reaches a released resource.
     */
    override fun onCleared() {
        super.onCleared()
        engine.send(SessionAction.Cancel)
        frameProcessor.close()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun collectEngineEvents() {
        viewModelScope.launch {
            engine.events.collect { event ->
                when (event) {
                    is SessionEvent.SetTimerComplete -> {
                        playAlarm()
                        // No new frame comes in once the set's time is up; ReadyForNextSet
                        // resumes. Only the queued frames still count towards the saved set.
                        frameProcessor.isPaused = true
                        frameProcessor.startDrainingQueue()
                    }

                    is SessionEvent.ReadyForNextSet -> {
                        // Resetting after the previous set was saved gives each set its own count,
                        // starting from zero.
                        _uiState.update { it.copy(jumpCount = 0) }
                        currentSetStartTime = Instant.now()
                        frameProcessor.isPaused = false
                    }

                    is SessionEvent.WorkoutComplete -> {
                        _events.emit(CountingEvent.NavigateBack)
                    }
                }
            }
        }
    }

    private fun collectEngineState() {
        viewModelScope.launch {
            var prevStage: Stage? = null
            engine.state.collect { engineState ->
                // Entering COUNTING from COUNTDOWN resumes frame processing and starts the set timer
                if (engineState.stage == Stage.COUNTING && prevStage == Stage.COUNTDOWN) {
                    frameProcessor.isPaused = false
                    currentSetStartTime = Instant.now()
                }
                prevStage = engineState.stage

                // Each timer field is written only in its own stage and otherwise keeps its last
                // value. For example, a COUNTDOWN timeRemaining of 2.3 shows as 3, and that value
                // remains after the stage changes.
                _uiState.update {
                    it.copy(
                        stage = engineState.stage,
                        currentSet = engineState.currentSet,
                        countdownRemaining = if (engineState.stage == Stage.COUNTDOWN)
                            ceil(engineState.timeRemaining).toInt()
                        else it.countdownRemaining,
                        setRemaining = if (engineState.stage == Stage.COUNTING && !engineState.isContinuousMode)
                            ceil(engineState.timeRemaining).toInt()
                        else it.setRemaining,
                        queueState = engineState.queueState,
                        restRemaining = if (engineState.stage == Stage.REST)
                            ceil(engineState.timeRemaining).toInt()
                        else it.restRemaining,
                        restDuration = if (engineState.stage == Stage.REST)
                            engineState.phaseDuration.toInt()
                        else it.restDuration,
                        restPhaseId = engineState.phaseId,
                        continuousDuration = engineState.continuousDuration.toInt(),
                        isLastSetDraining = engineState.isLastSetDraining,
                        showSkipButton = engineState.showSkipButton
                    )
                }
            }
        }
    }

    private fun setupFrameProcessor() {
        frameProcessor.listener = object : FrameProcessorListener {
            override fun onCountUpdate(action: Action) {
                // Only ROPE_JUMP actions add to the count; other actions are ignored here.
                if (action == Action.ROPE_JUMP) {
                    _uiState.update { it.copy(jumpCount = it.jumpCount + 1) }
                }
            }

            override fun onProcessingBehind(isBehind: Boolean, queueDepth: Int) {
                _uiState.update { it.copy(isProcessingBehind = isBehind, queueDepth = queueDepth) }
            }

            override fun onQueueEmpty() {
                onQueueDrained()
            }

            override fun onPoseTimingUpdate(currentMs: Double, avgMs: Double, minMs: Double, maxMs: Double) {
                _uiState.update {
                    it.copy(
                        currentPoseTime = currentMs,
                        avgPoseTime = avgMs,
                        minPoseTime = minMs,
                        maxPoseTime = maxMs
                    )
                }
            }
        }
    }

    private fun onQueueDrained() {
        // The queue can also empty during normal counting. This guard saves and signals only while
        // the engine is draining, so a set is not saved mid-count.
        if (engine.state.value.queueState != QueueState.DRAINING) return

        // Save set data
        saveCurrentSet()

        engine.send(SessionAction.QueueDrained)
    }

    private fun saveCurrentSet() {
        val jumps = _uiState.value.jumpCount
        // A set with no jumps is never saved, and nothing is written to the repository.
        if (jumps == 0) return

        // Continuous mode records the engine's elapsed duration, cut down to whole units; timed
        // mode records the configured durationPerSet whatever time actually passed.
        val duration = if (isContinuous) {
            engine.state.value.continuousDuration.toInt()
        } else {
            route.durationPerSet
        }

        // jumps and duration are read before the launch, so a later jumpCount reset does not
        // change what is saved.
        viewModelScope.launch {
            workoutRepository.saveSet(workoutId, jumps, duration, currentSetStartTime)
        }
    }

    private fun playAlarm() {
        try {
            // The previous player is released first, so a new alarm never overlaps or leaks an
            // older one.
            mediaPlayer?.release()
            // MediaPlayer.create returns null if the resource cannot be prepared, and the safe
            // calls then skip playback.
            mediaPlayer = MediaPlayer.create(appContext, R.raw.clock_alarm)
            mediaPlayer?.setOnCompletionListener { mp ->
                mp.release()
                // The identity check clears the field only if it still points to this player, so a
                // newer player from a later alarm is kept.
                if (mediaPlayer === mp) mediaPlayer = null
            }
            mediaPlayer?.start()
        } catch (e: Exception) {
            // Playback failures are ignored
        }
    }
}

/*
 * Keeps a workout session's state in a StateFlow and passes every action through
 * SessionReducer.reduce, which returns a new state plus a list of effects. The new state is stored
 * first, then each effect runs: start coroutine timers, cancel them, or emit an event. Timers call
 * back into send with Tick actions, so timed changes take the same reducer path as other actions.
 */
package com.mivono.gazelles.counting

import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SessionEngine(
    totalSets: Int,
    durationPerSet: Int,
    restTimeBetweenSets: Int,
    countdownDuration: Int,
    isContinuousMode: Boolean,
    private val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow(
        SessionState(
            totalSets = totalSets,
            durationPerSet = durationPerSet,
            restTimeBetweenSets = restTimeBetweenSets,
            countdownDuration = countdownDuration,
            isContinuousMode = isContinuousMode,
        )
    )
    val state: StateFlow<SessionState> = _state.asStateFlow()

    /**
     * Events are not replayed, so a collector that subscribes after an emission misses it; the
     * 16-slot buffer lets emits go on while collectors lag.
     */
    private val _events = MutableSharedFlow<SessionEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<SessionEvent> = _events.asSharedFlow()

    private var tickJob: Job? = null
    private var phaseEndJob: Job? = null

    fun send(action: SessionAction) {
        // Tick actions carry their own timestamp; every other action is stamped with the current
        // clock.
        val now = (action as? SessionAction.Tick)?.now ?: Instant.now()
        val (newState, effects) = SessionReducer.reduce(_state.value, action, now)
        // State is stored before effects run because scheduleTimer reads _state.value to pick the
        // timer.
        _state.value = newState
        effects.forEach(::executeEffect)
    }

    private fun executeEffect(effect: SessionEffect) {
        when (effect) {
            is SessionEffect.ScheduleTimer -> scheduleTimer()
            is SessionEffect.CancelTimer -> cancelAllTimers()
            is SessionEffect.PublishEvent -> scope.launch { _events.emit(effect.event) }
        }
    }

    private fun scheduleTimer() {
        // Cancelling first keeps at most one tick loop and one phase-end job alive.
        cancelAllTimers()
        val s = _state.value
        when (s.stage) {
            Stage.COUNTDOWN -> {
                tickJob = scope.launch {
                    delay(1000)
                    while (true) {
                        send(SessionAction.Tick(Instant.now()))
                        delay(1000)
                    }
                }
            }
            Stage.COUNTING -> {
                if (s.isContinuousMode) {
                    tickJob = scope.launch {
                        delay(1000)
                        while (true) {
                            send(SessionAction.Tick(Instant.now()))
                            delay(1000)
                        }
                    }
                } else {
                    tickJob = scope.launch {
                        delay(1000)
                        while (true) {
                            send(SessionAction.Tick(Instant.now()))
                            delay(1000)
                        }
                    }
                    // Besides per-second ticks, a one-shot job sends a Tick stamped exactly at
                    // phaseEndTime; with no end time only the ticks run.
                    val endTime = s.phaseEndTime ?: return
                    // An end time already 200 ms past gives -200, clamped to 1 ms, so the final
                    // tick fires almost at once.
                    val delayMs = maxOf(1L, endTime.toEpochMilli() - Instant.now().toEpochMilli())
                    phaseEndJob = scope.launch {
                        delay(delayMs)
                        send(SessionAction.Tick(endTime))
                    }
                }
            }
            Stage.REST -> {
                // Rest uses only the one-shot end job, with no per-second ticks.
                val endTime = s.phaseEndTime ?: return
                val delayMs = maxOf(1L, endTime.toEpochMilli() - Instant.now().toEpochMilli())
                phaseEndJob = scope.launch {
                    delay(delayMs)
                    send(SessionAction.Tick(endTime))
                }
            }
            // Nothing is scheduled here, and the earlier cancel leaves no timer running.
            Stage.COMPLETED -> {}
        }
    }

    private fun cancelAllTimers() {
        tickJob?.cancel()
        tickJob = null
        phaseEndJob?.cancel()
        phaseEndJob = null
    }
}

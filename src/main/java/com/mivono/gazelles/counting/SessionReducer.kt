/*
 * Computes the next counting-session state from the current state and an action, and returns the
 * side effects (timer scheduling or cancelling, published events) for the caller to perform; it
 * never performs them itself. CameraReady starts either a countdown or counting, and Tick actions
 * move time forward against phaseEndTime. When a timed set ends, the queue goes to DRAINING and
 * rest begins, except on the last set. The next set starts only once rest has run out and the
 * queue is DRAINED, in whichever order those two happen. Continuous mode counts up rather than
 * down and ends through StopContinuous, and each transition helper assigns a fresh phaseId.
 */
package com.mivono.gazelles.counting

import java.time.Instant
import java.util.UUID

/**
 * 会话状态机：根据当前状态和动作计算新状态及需要执行的副作用。
 */
object SessionReducer {
    /**
     * Effects keep the order they were appended in, e.g. when a new set starts,
     * PublishEvent(ReadyForNextSet) comes before ScheduleTimer.
     */
    data class Result(
        val state: SessionState,
        val effects: List<SessionEffect>
    )

    /**
     * The default now is used only by non-Tick actions; Tick branches use the action's own
     * timestamp instead.
     */
    fun reduce(
        state: SessionState,
        action: SessionAction,
        now: Instant = Instant.now()
    ): Result {
        val effects = mutableListOf<SessionEffect>()
        return when (action) {
            is SessionAction.CameraReady -> {
                // A zero or negative countdownDuration skips the countdown and begins counting
                // immediately.
                if (state.countdownDuration > 0) {
                    transitionToCountdown(state, now, effects)
                } else {
                    transitionToCounting(state, now, effects)
                }
            }
            is SessionAction.Tick -> {
                // Ticks in COMPLETED change nothing.
                when (state.stage) {
                    Stage.COUNTDOWN -> tickCountdown(state, action.now)
                    Stage.COUNTING -> tickCounting(state, action.now)
                    Stage.REST -> tickRest(state, action.now)
                    else -> Result(state, effects)
                }
            }
            is SessionAction.StopContinuous -> {
                // Outside continuous counting this is a no-op; otherwise stage stays COUNTING with
                // the queue DRAINING, and completion waits for QueueDrained.
                if (state.stage != Stage.COUNTING || !state.isContinuousMode) {
                    Result(state, effects)
                } else {
                    val newState = state.copy(queueState = QueueState.DRAINING)
                    effects.add(SessionEffect.CancelTimer)
                    effects.add(SessionEffect.PublishEvent(SessionEvent.SetTimerComplete))
                    Result(newState, effects)
                }
            }
            is SessionAction.QueueDrained -> {
                // Only a DRAINING queue accepts this, so a duplicate QueueDrained after DRAINED
                // returns the state unchanged.
                if (state.queueState != QueueState.DRAINING) {
                    Result(state, effects)
                } else {
                    val newState = state.copy(queueState = QueueState.DRAINED)
                    checkReadyForNextSetOrComplete(newState, now, effects)
                }
            }
            is SessionAction.SkipQueueDrain -> {
                // Unlike QueueDrained, this forces DRAINED from any queue state.
                val newState = state.copy(queueState = QueueState.DRAINED)
                checkReadyForNextSetOrComplete(newState, now, effects)
            }
            is SessionAction.Cancel -> {
                effects.add(SessionEffect.CancelTimer)
                Result(state, effects)
            }
        }
    }

    private fun tickCountdown(state: SessionState, now: Instant): Result {
        val effects = mutableListOf<SessionEffect>()
        // Without a phase end time there is nothing to count down, so the state is returned as is.
        val endTime = state.phaseEndTime ?: return Result(state, effects)

        // Example: endTime 10,000 ms and now 7,500 ms gives 2.5 s; once now passes endTime the
        // value clamps to 0.
        val remaining = maxOf(0.0, (endTime.toEpochMilli() - now.toEpochMilli()) / 1000.0)
        val newState = state.copy(timeRemaining = remaining)

        if (remaining <= 0.0) {
            return transitionToCounting(newState, now, effects)
        }
        return Result(newState, effects)
    }

    private fun tickCounting(state: SessionState, now: Instant): Result {
        val effects = mutableListOf<SessionEffect>()

        if (state.isContinuousMode) {
            val endTime = state.phaseEndTime
            val newState = if (endTime != null) {
                // In continuous mode phaseEndTime holds the moment counting started, so this
                // counts upward, e.g. start 1,000 ms and now 4,500 ms gives 3.5 s.
                val duration = (now.toEpochMilli() - endTime.toEpochMilli()) / 1000.0
                state.copy(continuousDuration = duration)
            } else {
                state
            }
            return Result(newState, effects)
        }

        val endTime = state.phaseEndTime ?: return Result(state, effects)
        var newState = state.copy(
            timeRemaining = maxOf(0.0, (endTime.toEpochMilli() - now.toEpochMilli()) / 1000.0)
        )

        // On a non-final set the stage switches to REST, so this block runs once; on the final set
        // CancelTimer stops further ticks.
        if (newState.timeRemaining <= 0.0) {
            newState = newState.copy(queueState = QueueState.DRAINING)
            effects.add(SessionEffect.PublishEvent(SessionEvent.SetTimerComplete))

            // Example: set 2 of 3 goes to rest, while set 3 of 3 stays COUNTING and DRAINING until
            // the queue reports drained.
            if (newState.currentSet < newState.totalSets) {
                return transitionToRest(newState, now, effects)
            }
            // The final set stops its ticks, so SetTimerComplete is published once while it drains.
            effects.add(SessionEffect.CancelTimer)
        }

        return Result(newState, effects)
    }

    private fun tickRest(state: SessionState, now: Instant): Result {
        val effects = mutableListOf<SessionEffect>()
        val endTime = state.phaseEndTime ?: return Result(state, effects)

        val newState = state.copy(
            timeRemaining = maxOf(0.0, (endTime.toEpochMilli() - now.toEpochMilli()) / 1000.0)
        )

        if (newState.timeRemaining <= 0.0) {
            // If the queue is not yet DRAINED, the state stays REST with timeRemaining 0, which is
            // what showSkipButton checks for.
            return checkReadyForNextSetOrComplete(newState, now, effects)
        }
        return Result(newState, effects)
    }

    private fun checkReadyForNextSetOrComplete(
        state: SessionState,
        now: Instant,
        effects: MutableList<SessionEffect>
    ): Result {
        // Nothing advances while the queue still holds unprocessed work.
        if (state.queueState != QueueState.DRAINED) {
            return Result(state, effects)
        }

        // A drained continuous session, or a drained final set, ends the workout.
        if (state.isContinuousMode || state.currentSet >= state.totalSets) {
            return transitionToCompleted(state, effects)
        }

        // If the queue drains while rest is still running, this returns unchanged and the later
        // rest tick that reaches zero starts the next set.
        if (state.stage == Stage.REST && state.timeRemaining <= 0.0) {
            return prepareNextSet(state, now, effects)
        }

        return Result(state, effects)
    }

    private fun transitionToCountdown(
        state: SessionState,
        now: Instant,
        effects: MutableList<SessionEffect>
    ): Result {
        // Durations are whole seconds, turned into an absolute end time by multiplying by 1,000
        // for milliseconds.
        val newState = state.copy(
            stage = Stage.COUNTDOWN,
            timeRemaining = state.countdownDuration.toDouble(),
            phaseEndTime = now.plusMillis(state.countdownDuration * 1000L),
            phaseDuration = state.countdownDuration.toDouble(),
            phaseId = UUID.randomUUID().toString()
        )
        effects.add(SessionEffect.ScheduleTimer)
        return Result(newState, effects)
    }

    private fun transitionToCounting(
        state: SessionState,
        now: Instant,
        effects: MutableList<SessionEffect>
    ): Result {
        // Continuous mode sets phaseEndTime to now as the start mark that tickCounting measures
        // elapsed time from.
        val newState = if (state.isContinuousMode) {
            state.copy(
                stage = Stage.COUNTING,
                queueState = QueueState.PROCESSING,
                timeRemaining = 0.0,
                phaseEndTime = now,
                phaseDuration = 0.0,
                phaseId = UUID.randomUUID().toString(),
                continuousDuration = 0.0
            )
        } else {
            state.copy(
                stage = Stage.COUNTING,
                queueState = QueueState.PROCESSING,
                timeRemaining = state.durationPerSet.toDouble(),
                phaseEndTime = now.plusMillis(state.durationPerSet * 1000L),
                phaseDuration = state.durationPerSet.toDouble(),
                phaseId = UUID.randomUUID().toString()
            )
        }
        // Every entry into counting reschedules the timer, including when prepareNextSet starts a
        // later set.
        effects.add(SessionEffect.ScheduleTimer)
        return Result(newState, effects)
    }

    private fun transitionToRest(
        state: SessionState,
        now: Instant,
        effects: MutableList<SessionEffect>
    ): Result {
        val newState = state.copy(
            stage = Stage.REST,
            timeRemaining = state.restTimeBetweenSets.toDouble(),
            phaseEndTime = now.plusMillis(state.restTimeBetweenSets * 1000L),
            phaseDuration = state.restTimeBetweenSets.toDouble(),
            phaseId = UUID.randomUUID().toString()
        )
        effects.add(SessionEffect.ScheduleTimer)
        return Result(newState, effects)
    }

    private fun transitionToCompleted(
        state: SessionState,
        effects: MutableList<SessionEffect>
    ): Result {
        // A null phaseEndTime makes any stray countdown, counting or rest tick return without
        // changes.
        val newState = state.copy(
            stage = Stage.COMPLETED,
            timeRemaining = 0.0,
            phaseEndTime = null,
            phaseDuration = 0.0,
            phaseId = UUID.randomUUID().toString()
        )
        effects.add(SessionEffect.CancelTimer)
        effects.add(SessionEffect.PublishEvent(SessionEvent.WorkoutComplete))
        return Result(newState, effects)
    }

    private fun prepareNextSet(
        state: SessionState,
        now: Instant,
        effects: MutableList<SessionEffect>
    ): Result {
        effects.add(SessionEffect.PublishEvent(SessionEvent.ReadyForNextSet))
        // The set number increases before the counting transition, so the new set's end time is
        // measured from now.
        val newState = state.copy(currentSet = state.currentSet + 1)
        return transitionToCounting(newState, now, effects)
    }
}

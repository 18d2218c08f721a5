/*
 * Calls SessionReducer.reduce with a state, an action and a clock instant, then checks the next
 * state and the ordered list of effects it returns. Each test builds its starting state directly,
 * either a default SessionState with a few fields set or a set in progress from the counting
 * helper. The reducer therefore runs without timers or a camera, and ticks come only from the
 * test.
 */
package com.mivono.gazelles.counting

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionReducerTest {
    /**
     * A fixed instant, so every deadline checked below is t0 plus a whole number of seconds.
     */
    private val t0: Instant = Instant.ofEpochSecond(1_000)

    /**
     * A set in progress whose phase ends exactly at t0, so a Tick at t0 finds the set's time up;
     * the set lasts 30 s and the rest 10 s.
     */
    private fun counting(currentSet: Int, totalSets: Int, continuous: Boolean = false) = SessionState(
        stage = Stage.COUNTING,
        currentSet = currentSet,
        totalSets = totalSets,
        durationPerSet = 30,
        restTimeBetweenSets = 10,
        phaseEndTime = t0,
        isContinuousMode = continuous,
    )

    @Test
    fun cameraReadyStartsTheCountdownOrCountsAtOnceWhenItIsZero() {
        // With no countdown set, CameraReady goes straight to COUNTING: a 30 s set starting at t0
        // ends at t0 + 30 s, and a timer is scheduled.
        val direct = SessionReducer.reduce(SessionState(durationPerSet = 30), SessionAction.CameraReady, t0)
        assertEquals(Stage.COUNTING, direct.state.stage)
        assertEquals(t0.plusSeconds(30), direct.state.phaseEndTime)
        assertEquals(listOf(SessionEffect.ScheduleTimer), direct.effects)

        // A 3 s countdown ends at t0 + 3 s, and counting waits until then.
        val countdown = SessionReducer.reduce(SessionState(countdownDuration = 3), SessionAction.CameraReady, t0)
        assertEquals(Stage.COUNTDOWN, countdown.state.stage)
        assertEquals(t0.plusSeconds(3), countdown.state.phaseEndTime)
    }

    @Test
    fun theLastSetDrainsThenCompletesWithoutARest() {
        // When set 2 of 2 times out, the stage stays COUNTING while the queue drains, and no rest
        // follows.
        val ended = SessionReducer.reduce(counting(2, 2), SessionAction.Tick(t0), t0)
        assertEquals(Stage.COUNTING, ended.state.stage)
        assertEquals(QueueState.DRAINING, ended.state.queueState)
        assertTrue(ended.state.isLastSetDraining)
        // The timer stops too, so no later tick publishes SetTimerComplete again while it drains.
        assertEquals(
            listOf(SessionEffect.PublishEvent(SessionEvent.SetTimerComplete), SessionEffect.CancelTimer),
            ended.effects,
        )

        // Only QueueDrained finishes the workout, and its effects cancel the timer before
        // announcing completion.
        val drained = SessionReducer.reduce(ended.state, SessionAction.QueueDrained, t0)
        assertEquals(Stage.COMPLETED, drained.state.stage)
        assertEquals(
            listOf(SessionEffect.CancelTimer, SessionEffect.PublishEvent(SessionEvent.WorkoutComplete)),
            drained.effects,
        )
    }

    @Test
    fun aRestThatEndsBeforeTheQueueDrainsWaitsUntilTheDrainIsSkipped() {
        // When set 1 of 2 times out, the session enters REST with the skip button hidden.
        val rest = SessionReducer.reduce(counting(1, 2), SessionAction.Tick(t0), t0).state
        assertEquals(Stage.REST, rest.stage)
        assertFalse(rest.showSkipButton)

        // A tick at the rest's own end time does not start set 2 while the queue is still busy; it
        // only reveals the skip button.
        val restOver = SessionReducer.reduce(rest, SessionAction.Tick(rest.phaseEndTime!!), t0)
        assertEquals(Stage.REST, restOver.state.stage)
        assertTrue(restOver.state.showSkipButton)

        // Skipping the drain starts set 2 with the queue processing again, and ReadyForNextSet is
        // the first effect.
        val next = SessionReducer.reduce(restOver.state, SessionAction.SkipQueueDrain, t0.plusSeconds(10))
        assertEquals(Stage.COUNTING, next.state.stage)
        assertEquals(2, next.state.currentSet)
        assertEquals(QueueState.PROCESSING, next.state.queueState)
        assertEquals(SessionEffect.PublishEvent(SessionEvent.ReadyForNextSet), next.effects.first())
    }

    @Test
    fun stopContinuousOnlyEndsAContinuousSessionThatIsCounting() {
        val timed = counting(1, 2)
        // A timed session ignores StopContinuous: the state is unchanged and no effects are
        // emitted.
        val ignored = SessionReducer.reduce(timed, SessionAction.StopContinuous, t0)
        assertEquals(timed, ignored.state)
        assertTrue(ignored.effects.isEmpty())

        // In a continuous session the timer is cancelled before SetTimerComplete, the reverse of
        // the order a timed last set gives.
        val stopped = SessionReducer.reduce(counting(1, 1, continuous = true), SessionAction.StopContinuous, t0)
        assertEquals(QueueState.DRAINING, stopped.state.queueState)
        assertEquals(
            listOf(SessionEffect.CancelTimer, SessionEffect.PublishEvent(SessionEvent.SetTimerComplete)),
            stopped.effects,
        )
    }

    @Test
    fun cancelStopsTheTimerAndKeepsTheState() {
        val state = counting(1, 3)
        // Cancel returns a state equal to its input; stopping the timer is the only effect.
        val cancelled = SessionReducer.reduce(state, SessionAction.Cancel, t0)
        assertEquals(state, cancelled.state)
        assertEquals(listOf(SessionEffect.CancelTimer), cancelled.effects)
    }
}

/*
 * Builds 17-point poses of a person skipping rope and feeds them one by one to ActionCounter,
 * recording every Action its listener reports. pose places the joints, arm bends the elbows, and
 * skip swings the elbow angle along a cosine over 14-frame turns. Each Fault breaks one posture
 * rule, so the tests can check which sequences count jumps and which report interruptions. The
 * last test checks JumpCounter on its own.
 */
package com.mivono.gazelles.counting.engine

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test

class ActionCounterTest {
    private val detected = mutableListOf<Action>()
    private val counter = ActionCounter().apply {
        listener = object : ActionCounterListener {
            override fun didDetect(action: Action) {
                detected += action
            }
        }
    }

    private enum class Fault { NONE, BENT_THIGHS, LEANING_TORSO, ARMS_DOWN }

    /**
     * A person facing the camera (image coordinates, their left side at larger x) whose elbows bend
     * to [elbow] degrees; a [fault] breaks one posture rule.
     */
    private fun pose(elbow: Float, fault: Fault = Fault.NONE): Person {
        // For a leaning torso, the shoulders move 40 px up and down in opposite directions,
        // tilting the shoulder line.
        val tilt = if (fault == Fault.LEANING_TORSO) 40f else 0f
        val leftShoulder = PointF(290f, 200f - tilt)
        val rightShoulder = PointF(190f, 200f + tilt)
        val leftHip = PointF(275f, 340f)
        // For bent thighs, the knee sits 100 px further out and 60 px higher, so the hip-to-knee
        // line is far from vertical.
        val knee = if (fault == Fault.BENT_THIGHS) PointF(375f, 380f) else PointF(277f, 440f)
        // With arms down, the upper arm hangs only 2° out and the elbow stays at 176°, nearly
        // straight, whatever elbow angle is passed in.
        val (upperOut, elbowAngle) = if (fault == Fault.ARMS_DOWN) 2f to 176f else 20f to elbow
        val (leftElbow, leftWrist) = arm(leftShoulder, upperOut, elbowAngle)
        // The right arm is built from the mirrored shoulder and then mirrored back, so both arms
        // bend alike.
        val (rightElbow, rightWrist) = arm(mirror(rightShoulder), upperOut, elbowAngle)
        // Listed in the order that BodyPart.position indexes: five head points, then shoulders,
        // elbows, wrists, hips, knees and ankles, left before right.
        val points = listOf(
            PointF(240f, 150f), PointF(250f, 140f), PointF(230f, 140f), PointF(262f, 145f), PointF(218f, 145f),
            leftShoulder, rightShoulder, leftElbow, mirror(rightElbow), leftWrist, mirror(rightWrist),
            leftHip, mirror(leftHip), knee, mirror(knee), PointF(278f, 535f), mirror(PointF(278f, 535f)),
        )
        // Every key point and the person get a score of 0.9.
        return Person(BodyPart.entries.map { KeyPoint(it, points[it.position], 0.9f) }, 0.9f)
    }

    /**
     * Reflects a point across the vertical line x = 240.
     */
    private fun mirror(p: PointF) = PointF(480f - p.x, p.y)

    // The upper arm points down and out; the forearm bends so the elbow's angle is elbowAngle.
    private fun arm(shoulder: PointF, upperOut: Float, elbowAngle: Float): Pair<PointF, PointF> {
        // With upperOut at 20°, the elbow lands 80 px from the shoulder, 20° off straight down:
        // about 27 px out and 75 px down. The forearm is turned by 180° minus elbowAngle, so an
        // elbowAngle of 180 keeps it in line with the upper arm.
        val a = upperOut * PI / 180
        val elbow = PointF(shoulder.x + 80f * sin(a).toFloat(), shoulder.y + 80f * cos(a).toFloat())
        val f = (upperOut + 180f - elbowAngle) * PI / 180
        return elbow to PointF(elbow.x + 70f * sin(f).toFloat(), elbow.y + 70f * cos(f).toFloat())
    }

    /** [turns] rope turns of 14 frames, then the start of the next one, which closes the last. */
    private fun skip(turns: Int, fault: Fault = Fault.NONE) {
        // The elbow angle swings between 115° and 165° over each 14-frame cycle: t = 0 gives 165°
        // and t = 7 gives 115°. The 3 extra frames begin another turn, which closes the last
        // counted one.
        for (t in 0 until turns * 14 + 3) {
            counter.addPose(pose(140f + 25f * cos(2 * PI * t / 14).toFloat(), fault))
        }
    }

    @Test
    fun eachRopeTurnOfACleanSequenceCountsOneJump() {
        skip(5)
        assertEquals(List(5) { Action.ROPE_JUMP }, detected)
    }

    @Test
    fun bentThighsALeaningTorsoOrArmsDownCountNothing() {
        // All three faults run on the same counter, so detected accumulates across them; only
        // ROPE_JUMP entries are checked, and any INTERRUPTION is allowed.
        for (fault in listOf(Fault.BENT_THIGHS, Fault.LEANING_TORSO, Fault.ARMS_DOWN)) {
            skip(5, fault)
            assertEquals(fault.name, emptyList<Action>(), detected.filter { it == Action.ROPE_JUMP })
        }
    }

    @Test
    fun fourOtherMovementsInARowReportOneInterruption() {
        // Three faulty frames in a row report nothing, and the fourth reports exactly one
        // INTERRUPTION.
        repeat(3) { counter.addPose(pose(140f, Fault.ARMS_DOWN)) }
        assertEquals(emptyList<Action>(), detected)
        counter.addPose(pose(140f, Fault.ARMS_DOWN))
        assertEquals(listOf(Action.INTERRUPTION), detected)
        // Later runs report nothing more until a jump is counted again.
        repeat(8) { counter.addPose(pose(140f, Fault.ARMS_DOWN)) }
        assertEquals(listOf(Action.INTERRUPTION), detected)
    }

    @Test
    fun otherMovementsScatteredAmongJumpsInterruptNothing() {
        for (t in 0 until 5 * 14 + 3) {
            // One faulty frame comes in every 12 frames, never four in a row, so all five turns
            // still count as jumps.
            if (t % 12 == 11) counter.addPose(pose(140f, Fault.ARMS_DOWN))
            counter.addPose(pose(140f + 25f * cos(2 * PI * t / 14).toFloat()))
        }
        assertEquals(List(5) { Action.ROPE_JUMP }, detected)
    }

    @Test
    fun anInterruptionEndsTheStreakSoALaterSingleJumpIsUndone() {
        // A lone jump between two interruptions is undone, so the jump count stays 3 and only one
        // interruption is recorded.
        val jumps = JumpCounter()
        repeat(3) { jumps.jump() }
        jumps.interrupt()
        jumps.jump()
        jumps.interrupt()
        assertEquals(3, jumps.jumpCount)
        assertEquals(1, jumps.interruptionCount)
    }
}

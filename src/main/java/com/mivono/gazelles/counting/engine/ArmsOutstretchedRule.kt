/*
 * Accepts a pose only when both arms pass two checks: the wrist lies on the required side of its
 * hip along x, and the wrist-shoulder-hip angle from angle is at least 15. Because run is inline,
 * each return false exits isMet at the first failing check.
 */
package com.mivono.gazelles.counting.engine

import android.graphics.PointF

class ArmsOutstretchedRule() : Rule {
    override val name = "ArmsOutstretchedRule"

    private val minimumWristShoulderHipAngle = 15F

    override fun isMet(pose: Person): Boolean {
        // Check the left arm
        run {
            val leftShoulder: PointF = pose.coordinate(BodyPart.LEFT_SHOULDER)
            val leftWrist: PointF = pose.coordinate(BodyPart.LEFT_WRIST)
            val leftHip: PointF = pose.coordinate(BodyPart.LEFT_HIP)
            // The left wrist must not lie at a smaller x than the left hip.
            if (leftWrist.x < leftHip.x) {
                return false
            }
            val leftWristShoulderHipAngle = angle(leftWrist, leftShoulder, leftHip)
            // An angle of exactly 15 passes; only smaller angles fail.
            if (leftWristShoulderHipAngle < minimumWristShoulderHipAngle) {
                return false
            }
        }

        // Check the right arm

        run {
        val rightShoulder: PointF = pose.coordinate(BodyPart.RIGHT_SHOULDER)
        val rightWrist: PointF = pose.coordinate(BodyPart.RIGHT_WRIST)
        val rightHip: PointF = pose.coordinate(BodyPart.RIGHT_HIP)
            // The right arm is checked the opposite way: its wrist must not lie at a larger x than
            // its hip.
            if (rightWrist.x > rightHip.x) {
                return false
            }
            val rightWristShoulderHipAngle = angle(rightWrist, rightShoulder, rightHip)
            if (rightWristShoulderHipAngle < minimumWristShoulderHipAngle) {
                return false
            }
        }

        return true
    }
}

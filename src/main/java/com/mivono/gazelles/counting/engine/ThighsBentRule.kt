/*
 * Passes when either hip angle (shoulder-hip-knee, measured at the hip) is under 135 degrees,
 * meaning at least one thigh is bent toward the torso.
 */
package com.mivono.gazelles.counting.engine

class ThighsBentRule : Rule {
    override val name: String = "ThighsBentRule"
    private val bendAngleThreshold = 135.0f

    override fun isMet(pose: Person): Boolean {
        val leftBend = angle(
            pose.coordinate(BodyPart.LEFT_SHOULDER),
            pose.coordinate(BodyPart.LEFT_HIP),
            pose.coordinate(BodyPart.LEFT_KNEE)
        )
        // The left side short-circuits, so the right angle is computed only when the left one is
        // 135 or more. For example, left 150 with right 120 still passes.
        if (leftBend < bendAngleThreshold) {
            return true
        }

        return angle(
            pose.coordinate(BodyPart.RIGHT_SHOULDER),
            pose.coordinate(BodyPart.RIGHT_HIP),
            pose.coordinate(BodyPart.RIGHT_KNEE)
        ) < bendAngleThreshold
    }
}

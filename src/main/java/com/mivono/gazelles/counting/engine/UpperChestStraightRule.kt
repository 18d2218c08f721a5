/*
 * Checks for an upright torso in two ways. Both shoulders must sit above their hips, and the
 * shoulder-shoulder-hip-hip quadrilateral must be close to a parallelogram, meaning the two
 * adjacent corner angles on each side add up to nearly 180 degrees.
 */
package com.mivono.gazelles.counting.engine

import kotlin.math.abs

class UpperChestStraightRule : Rule {
    override val name: String = "UpperChestStraightRule"
    private val maximumErrorInDegreeConsideredParallel = 20.0f

    override fun isMet(pose: Person): Boolean {
        val leftShoulder = pose.coordinate(BodyPart.LEFT_SHOULDER)
        val rightShoulder = pose.coordinate(BodyPart.RIGHT_SHOULDER)
        val leftHip = pose.coordinate(BodyPart.LEFT_HIP)
        val rightHip = pose.coordinate(BodyPart.RIGHT_HIP)

        // These are the corner angles of the quadrilateral leftShoulder, leftHip, rightHip,
        // rightShoulder. l1 and l2 are the left-side corners, and l3 and l4 are the right-side
        // corners.
        val l1 = angle(rightShoulder, leftShoulder, leftHip)
        val l2 = angle(leftShoulder, leftHip, rightHip)
        val l3 = angle(leftShoulder, rightShoulder, rightHip)
        val l4 = angle(rightShoulder, rightHip, leftHip)

        // In image coordinates y grows downward, so a smaller y means the shoulder is higher than
        // the hip.
        val shouldersHigher = leftShoulder.y < leftHip.y &&
            rightShoulder.y < rightHip.y
        // Example: corners of 95 and 100 sum to 195, which is 15 off and inside the 20-degree
        // tolerance, while 80 and 75 miss by 25 and fail.
        val torsoParalleled = isAlmostParalleled(l1, l2) &&
            isAlmostParalleled(l3, l4)

        return shouldersHigher && torsoParalleled
    }

    // Adjacent interior angles of a parallelogram add up to 180 degrees.
    private fun isAlmostParalleled(a: Float, b: Float): Boolean =
        abs(a + b - 180.0f) < maximumErrorInDegreeConsideredParallel
}

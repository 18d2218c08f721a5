/*
 * Holds one detected body as key points plus an overall score, and derives elbow and knee angles
 * by passing shoulder-elbow-wrist or hip-knee-ankle triples to angle().
 */
package com.mivono.gazelles.counting.engine

import android.graphics.PointF

data class Person(
    val keyPoints: List<KeyPoint>,
    val score: Float
) {
    fun coordinate(bodyPart: BodyPart): PointF {
        val position = bodyPart.position
        // The lookup is by index, so keyPoints must put each part at index bodyPart.position; a
        // list that is too short yields the origin instead of throwing.
        return if (position < keyPoints.size) {
            keyPoints[position].coordinate
        } else {
            PointF(0.0f, 0.0f)
        }
    }

    /**
     * The angle is measured at the middle joint, so a straight limb gives about 180 degrees and a
     * tightly folded one gives near 0.
     */
    fun leftElbowAngle(): Float =
        angle(
            coordinate(BodyPart.LEFT_SHOULDER),
            coordinate(BodyPart.LEFT_ELBOW),
            coordinate(BodyPart.LEFT_WRIST)
        )

    fun rightElbowAngle(): Float =
        angle(
            coordinate(BodyPart.RIGHT_SHOULDER),
            coordinate(BodyPart.RIGHT_ELBOW),
            coordinate(BodyPart.RIGHT_WRIST)
        )

    fun leftKneeAngle(): Float =
        angle(
            coordinate(BodyPart.LEFT_HIP),
            coordinate(BodyPart.LEFT_KNEE),
            coordinate(BodyPart.LEFT_ANKLE)
        )

    fun rightKneeAngle(): Float =
        angle(
            coordinate(BodyPart.RIGHT_HIP),
            coordinate(BodyPart.RIGHT_KNEE),
            coordinate(BodyPart.RIGHT_ANKLE)
        )
}

/*
 * Stand-in for ML Kit's PoseLandmark (com.google.mlkit.vision.pose): ML Kit is a native on-device
 * model that cannot run here. Only the 17 landmark types the app uses exist, numbered in the order
 * of the app's BodyPart (not ML Kit's own values).
 */
package com.google.mlkit.vision.pose

import android.graphics.PointF

/**
 * One body landmark: position in image pixels and the likelihood that it lies inside the frame.
 */
class PoseLandmark internal constructor(
    internal val landmarkType: Int,
    val position: PointF,
    val inFrameLikelihood: Float
) {
    companion object {
        const val NOSE = 0
        const val LEFT_EYE = 1
        const val RIGHT_EYE = 2
        const val LEFT_EAR = 3
        const val RIGHT_EAR = 4
        const val LEFT_SHOULDER = 5
        const val RIGHT_SHOULDER = 6
        const val LEFT_ELBOW = 7
        const val RIGHT_ELBOW = 8
        const val LEFT_WRIST = 9
        const val RIGHT_WRIST = 10
        const val LEFT_HIP = 11
        const val RIGHT_HIP = 12
        const val LEFT_KNEE = 13
        const val RIGHT_KNEE = 14
        const val LEFT_ANKLE = 15
        const val RIGHT_ANKLE = 16
    }
}

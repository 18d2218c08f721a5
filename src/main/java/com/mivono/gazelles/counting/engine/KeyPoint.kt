/*
 * One detected body landmark: which part, where in the image, and confidence.
 */
package com.mivono.gazelles.counting.engine

import android.graphics.PointF

data class KeyPoint(
    val bodyPart: BodyPart = BodyPart.NOSE,
    val coordinate: PointF = PointF(0.0f, 0.0f),
    val score: Float = 0.0f
)

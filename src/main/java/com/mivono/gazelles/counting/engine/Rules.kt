/*
 * Geometry helper that computes an angle from three points using the dot product, shared by Person
 * and the rules.
 */
package com.mivono.gazelles.counting.engine

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sqrt

// Angle at b between the rays b->a and b->c, in degrees.
fun angle(a: PointF, b: PointF, c: PointF, positiveOnly: Boolean = true): Float {
    val ab = PointF(a.x - b.x, a.y - b.y)
    val bc = PointF(c.x - b.x, c.y - b.y)

    val dot = ab.x * bc.x + ab.y * bc.y
    val magAb = sqrt(ab.x * ab.x + ab.y * ab.y)
    val magBc = sqrt(bc.x * bc.x + bc.y * bc.y)

    // Clamping stops float rounding from pushing the cosine just past ±1 into acos; coincident
    // points give zero magnitude and a NaN result.
    val radian = acos((dot / (magAb * magBc)).coerceIn(-1f, 1f))
    val degree = radian * 180f / Math.PI.toFloat()

    // acos returns 0 to pi, so the degree value already lies between 0 and 180.
    return if (positiveOnly) abs(degree) else degree
}

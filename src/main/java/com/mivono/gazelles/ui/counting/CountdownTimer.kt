/*
 * Draws a ring that fills clockwise from the top as time passes, with the remaining time as m:ss
 * in its centre. A coroutine keyed on phaseId recomputes both state values from the remembered
 * start time about every 16ms. Each write triggers a redraw: the canvas reads progress, the text
 * reads remainingSeconds.
 */
package com.mivono.gazelles.ui.counting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.ceil
import kotlin.math.max

/**
 * Radial countdown ring. Progress and remaining whole seconds are derived from **elapsed wall-clock**
 * time (updated every ~16ms so the arc advances smoothly, not in 1-second jumps).
 *
 * The countdown restarts whenever [phaseId] changes.
 */
@Composable
fun CountdownTimer(
    duration: Int,
    phaseId: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Starts at the full duration, so the first frame shows it before the loop's first update.
    var remainingSeconds by remember { mutableIntStateOf(duration) }
    var progress by remember { mutableFloatStateOf(0f) }

    // Keyed on phaseId, so a new phase takes a fresh start time when the effect below restarts.
    val startTimeMs = remember(phaseId) { System.currentTimeMillis() }

    LaunchedEffect(phaseId) {
        while (isActive) {
            val elapsed = (System.currentTimeMillis() - startTimeMs) / 1000.0
            // Clamping keeps progress within 0 to 1 and stops the readout going below zero once
            // time runs out.
            val clamped = elapsed.coerceIn(0.0, duration.toDouble())
            // A zero duration would divide by zero, so progress stays 0.
            progress = if (duration > 0) (clamped / duration).toFloat() else 0f
            // Rounding up keeps the full count on screen until a whole second passes: with
            // duration 10 and 0.3s elapsed, 9.7 becomes 10; at 9.0s elapsed it shows 1.
            val rem = ceil(duration - clamped).toInt()
            remainingSeconds = max(0, rem)
            delay(16L)
        }
    }

    val trackColor = color.copy(alpha = 0.2f)

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val ref = minOf(maxWidth, maxHeight)
        val ringStroke = ref * 0.028f
        val numberFontSize = with(LocalDensity.current) { (ref * 0.22f).toSp() }

        Canvas(
            modifier = Modifier.matchParentSize(),
        ) {
            val strokePx = ringStroke.toPx()
            // Shrinks the arc by one stroke width so the stroke, centred on the path, stays inside
            // the canvas.
            val arcSize = size.minDimension - strokePx
            val topLeft = Offset((size.width - arcSize) / 2f, (size.height - arcSize) / 2f)
            // Progress 0.25 sweeps 90 degrees, a quarter ring.
            val degrees = progress * 360f

            drawArc(
                color = trackColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = Size(arcSize, arcSize),
                style = Stroke(width = strokePx, cap = StrokeCap.Round),
            )
            if (degrees > 0f) {
                drawArc(
                    color = color,
                    startAngle = -90f,
                    sweepAngle = degrees,
                    useCenter = false,
                    topLeft = topLeft,
                    size = Size(arcSize, arcSize),
                    style = Stroke(width = strokePx, cap = StrokeCap.Round),
                )
            }
        }

        Text(
            text = formatDurationClock(remainingSeconds),
            color = color,
            fontSize = numberFontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Monospace,
        )
    }
}

/** e.g. `1:00`, `0:09` — same style as the large center readout. */
private fun formatDurationClock(totalSeconds: Int): String {
    // For example, 65 seconds gives 1 and 5, shown as 1:05.
    val m = totalSeconds / 60
    val s = totalSeconds % 60
    return "%d:%02d".format(m, s)
}

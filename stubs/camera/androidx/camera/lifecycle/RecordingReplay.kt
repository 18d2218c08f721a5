/*
 * Part of the camera stand-in, not a CameraX class: it plays a pose recording as camera frames,
 * because no camera device can run here.
 */
package androidx.camera.lifecycle

import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.RecordedImage
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Plays the recording named by the system property gazelles.camera.recording once, at 30 frames a
 * second on the stand-in's own thread, offering each frame to analysis. start and pause may be
 * called repeatedly; after stop, or once the last frame is out, nothing more is played.
 *
 * The recording is plain text, one frame per line: 51 numbers separated by whitespace, the 17
 * landmarks' x, y and in-frame likelihood in BodyPart order. An empty line is a frame with nobody
 * in it, and lines starting with '#' are comments. When the property is unset or the file cannot
 * be read, no frames come.
 */
internal class RecordingReplay(private val analysis: ImageAnalysis) {
    // Read on the replay thread at the first tick.
    private val frames: List<FloatArray> by lazy { readRecording() }
    private var nextFrame = 0
    private var ticks: ScheduledFuture<*>? = null
    private var isStopped = false

    @Synchronized
    fun start() {
        if (isStopped || ticks != null) return
        ticks = replayThread.scheduleAtFixedRate(
            ::tick,
            0L,
            FRAME_INTERVAL_NANOS,
            TimeUnit.NANOSECONDS
        )
    }

    @Synchronized
    fun pause() {
        ticks?.cancel(false)
        ticks = null
    }

    @Synchronized
    fun stop() {
        pause()
        isStopped = true
        analysis.dropWaitingFrame()
    }

    private fun tick() {
        val frames = frames
        synchronized(this) {
            if (ticks == null) return
            if (nextFrame >= frames.size) {
                // Played once; no loop.
                pause()
                return
            }
            val index = nextFrame++
            analysis.offerFrame(RecordedImage(frames[index], index * FRAME_INTERVAL_NANOS))
        }
    }

    private fun readRecording(): List<FloatArray> {
        val path = System.getProperty(RECORDING_PROPERTY) ?: return emptyList()
        return try {
            File(path).readLines()
                .filterNot { it.startsWith("#") }
                .map { line -> parseFrame(line) }
        } catch (e: Exception) {
            Log.w(TAG, "Cannot read the camera recording $path", e)
            emptyList()
        }
    }

    private fun parseFrame(line: String): FloatArray {
        val values = line.trim()
        if (values.isEmpty()) {
            return FloatArray(0)
        }
        val numbers = values.split(Regex("\\s+")).map { it.toFloat() }
        require(numbers.size == VALUES_PER_FRAME) {
            "A frame needs $VALUES_PER_FRAME numbers, found ${numbers.size}"
        }
        return numbers.toFloatArray()
    }

    companion object {
        private const val TAG = "RecordingReplay"
        private const val RECORDING_PROPERTY = "gazelles.camera.recording"
        private const val VALUES_PER_FRAME = 51
        private const val FRAME_INTERVAL_NANOS = 1_000_000_000L / 30

        private val replayThread: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor { runnable ->
                Thread(runnable, "camera-replay").apply { isDaemon = true }
            }
    }
}

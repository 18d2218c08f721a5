/*
 * Stand-in for CameraX's ImageAnalysis use case (androidx.camera.core), which cannot run here: no
 * camera device. Frames come from the pose recording that ProcessCameraProvider replays.
 */
package androidx.camera.core

import android.media.Image
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Hands camera frames to an analyzer, one at a time: the next frame goes out only after the
 * previous ImageProxy is closed. While one is open, only the newest waiting frame is kept and older
 * ones are dropped.
 */
class ImageAnalysis private constructor() : UseCase() {

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        /**
         * Only STRATEGY_KEEP_ONLY_LATEST exists here, so the value is accepted and not stored.
         */
        fun setBackpressureStrategy(strategy: Int): Builder = this

        fun build(): ImageAnalysis = ImageAnalysis()
    }

    private val lock = Any()
    private var executor: Executor? = null
    private var analyzer: Analyzer? = null
    // True from delivering a frame until its proxy is closed.
    private var isFrameOpen = false
    private var waitingFrame: Image? = null

    /**
     * analyzer runs on executor. Frames that come before an analyzer is set are dropped.
     */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        synchronized(lock) {
            this.executor = executor
            this.analyzer = analyzer
        }
    }

    /**
     * Called by the replay with each new frame: delivered now if no frame is open, otherwise kept
     * in place of any frame already waiting.
     */
    internal fun offerFrame(image: Image) {
        synchronized(lock) {
            if (isFrameOpen) {
                waitingFrame = image
            } else {
                deliver(image)
            }
        }
    }

    /**
     * Called when the replay stops: the waiting frame, if any, is dropped.
     */
    internal fun dropWaitingFrame() {
        synchronized(lock) {
            waitingFrame = null
        }
    }

    private fun onFrameClosed() {
        synchronized(lock) {
            isFrameOpen = false
            val next = waitingFrame ?: return
            waitingFrame = null
            deliver(next)
        }
    }

    // Caller holds lock.
    private fun deliver(image: Image) {
        val executor = executor ?: return
        val analyzer = analyzer ?: return
        val proxy = FrameProxy(image) { onFrameClosed() }
        isFrameOpen = true
        try {
            executor.execute { analyzer.analyze(proxy) }
        } catch (_: RejectedExecutionException) {
            // The analyzer's executor was shut down: the frame is dropped.
            isFrameOpen = false
        }
    }

    private class FrameProxy(
        override val image: Image,
        private val onClose: () -> Unit
    ) : ImageProxy {
        private var isClosed = false

        override val imageInfo: ImageInfo = object : ImageInfo {
            override val rotationDegrees: Int = 0
        }

        override fun close() {
            synchronized(this) {
                if (isClosed) return
                isClosed = true
            }
            onClose()
        }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}

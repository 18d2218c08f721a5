/*
 * Queues camera frames and runs pose detection on them one at a time. Each detected pose goes to
 * an action counter, and its detections are forwarded to the listener. enqueueFrame adds frames
 * under queueMutex and calls processNextFrameIfNeeded, which takes one frame and detects it in a
 * separate coroutine. That coroutine then takes the mutex again to clear isRunning and move on to
 * the next frame. queueMutex guards the queue, isRunning and the notification flags, while the
 * isRunning guard leaves the timing fields to one detection at a time.
 */
package com.mivono.gazelles.counting.engine

import android.util.Log
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedList

/**
 * Per frame pose detection and jump counting.
 */
class FrameProcessor : ActionCounterListener {

    /**
     * Starts true, so every frame is closed and dropped until a caller sets it false; it is read
     * without the mutex.
     */
    var isPaused = true

    private val poseDetector = PoseDetectorManager()
    private val actionCounter = ActionCounter()

    private val frameQueue = LinkedList<PendingFrame>()
    private val queueMutex = Mutex()
    private var isRunning = false
    /**
     * When the queue is full, the oldest frame is closed and removed before the new one is added.
     */
    private val maxQueueDepth = 1800
    /**
     * notifiedBehind latches true at this depth and stays true until a finished frame leaves fewer
     * than 30 queued, or the queue empties.
     */
    private val behindThreshold = 30
    private var notifiedBehind = false
    /**
     * Set by startDrainingQueue so onQueueEmpty fires once, after the queue is empty and no
     * detection is running.
     */
    private var shouldNotifyQueueEmpty = false

    private var poseTimeSum = 0.0
    private var poseTimeCount = 0L
    private var poseTimeMin = Double.MAX_VALUE
    private var poseTimeMax = 0.0

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    var listener: FrameProcessorListener? = null

    init {
        actionCounter.listener = this
    }

    fun enqueueFrame(imageProxy: ImageProxy) {
        // Every path closes the ImageProxy, either here, on eviction, on clear, or after
        // detection.
        val mediaImage = imageProxy.image ?: run {
            imageProxy.close()
            return
        }
        if (isPaused) {
            imageProxy.close()
            return
        }
        val inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        scope.launch {
            queueMutex.withLock {
                if (frameQueue.size >= maxQueueDepth) {
                    frameQueue.removeFirst().imageProxy.close()
                }
                frameQueue.add(PendingFrame(inputImage, imageProxy))
                val depth = frameQueue.size
                if (depth >= behindThreshold) notifiedBehind = true
                // Sent on every enqueue, not only when the flag changes.
                listener?.onProcessingBehind(notifiedBehind, depth)
                processNextFrameIfNeeded()
            }
        }
    }

    fun startDrainingQueue() {
        scope.launch {
            queueMutex.withLock {
                shouldNotifyQueueEmpty = true
                // With nothing queued or running, no later call would notice the empty queue, so
                // notify now.
                if (frameQueue.isEmpty() && !isRunning) {
                    listener?.onQueueEmpty()
                    shouldNotifyQueueEmpty = false
                }
            }
        }
    }

    fun clearQueue() {
        scope.launch {
            queueMutex.withLock {
                frameQueue.forEach { it.imageProxy.close() }
                frameQueue.clear()
                shouldNotifyQueueEmpty = false
            }
        }
    }

    fun close() {
        scope.launch {
            queueMutex.withLock {
                frameQueue.forEach { it.imageProxy.close() }
                frameQueue.clear()
            }
            poseDetector.close()
        }
    }

    /**
     * Must be called with queueMutex held, since it reads and sets isRunning, which keeps only one
     * detection in flight.
     */
    private suspend fun processNextFrameIfNeeded() {
        if (isRunning) return
        if (frameQueue.isEmpty()) {
            if (notifiedBehind) {
                notifiedBehind = false
                listener?.onProcessingBehind(false, 0)
            }
            if (shouldNotifyQueueEmpty) {
                shouldNotifyQueueEmpty = false
                listener?.onQueueEmpty()
            }
            return
        }
        isRunning = true
        val frame = frameQueue.removeFirst()
        // Detection runs outside the lock, so enqueueFrame can keep adding frames meanwhile.
        scope.launch {
            val start = System.nanoTime()
            try {
                val pose = poseDetector.detect(frame.inputImage)
                // For example, 25,000,000 ns becomes 25.0 ms.
                val poseElapsedMs = (System.nanoTime() - start) / 1_000_000.0
                poseTimeSum += poseElapsedMs
                poseTimeCount++
                if (poseElapsedMs < poseTimeMin) poseTimeMin = poseElapsedMs
                if (poseElapsedMs > poseTimeMax) poseTimeMax = poseElapsedMs
                val poseAvgMs = poseTimeSum / poseTimeCount
                listener?.onPoseTimingUpdate(poseElapsedMs, poseAvgMs, poseTimeMin, poseTimeMax)

                if (pose != null) {
                    actionCounter.addPose(pose)
                }
            } catch (e: Exception) {
                Log.e("FrameProcessor", "Error processing frame", e)
            } finally {
                // Runs whether or not detection threw.
                frame.imageProxy.close()
            }
            queueMutex.withLock {
                isRunning = false
                val depth = frameQueue.size
                // With the threshold at 30, a depth of 29 clears the flag and a depth of 30 keeps
                // it.
                if (depth < behindThreshold && notifiedBehind) notifiedBehind = false
                listener?.onProcessingBehind(notifiedBehind, depth)
                // Each step runs in a new coroutine, so chaining through the queue does not deepen
                // the stack.
                processNextFrameIfNeeded()
            }
        }
    }

    /**
     * Called by actionCounter, since init registers this object as its listener.
     */
    override fun didDetect(action: Action) {
        listener?.onCountUpdate(action)
    }
}

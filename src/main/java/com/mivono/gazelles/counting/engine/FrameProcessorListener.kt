/*
 * Receives FrameProcessor counts, backlog depth, drain completion and optional pose-detection
 * timing.
 */
package com.mivono.gazelles.counting.engine

interface FrameProcessorListener {
    fun onCountUpdate(action: Action)
    fun onQueueEmpty()
    fun onProcessingBehind(isBehind: Boolean, queueDepth: Int)
    fun onPoseTimingUpdate(currentMs: Double, avgMs: Double, minMs: Double, maxMs: Double) {}
}

/*
 * Stand-in for ML Kit's PoseDetectorOptions (com.google.mlkit.vision.pose.defaults): ML Kit is a
 * native on-device model that cannot run here.
 */
package com.google.mlkit.vision.pose.defaults

/**
 * Detector settings. The stand-in reads the pose carried by each frame, so the mode changes
 * nothing.
 */
class PoseDetectorOptions private constructor(val detectorMode: Int) {

    class Builder {
        private var detectorMode = STREAM_MODE

        fun setDetectorMode(detectorMode: Int): Builder {
            this.detectorMode = detectorMode
            return this
        }

        fun build(): PoseDetectorOptions = PoseDetectorOptions(detectorMode)
    }

    companion object {
        const val STREAM_MODE = 1
    }
}

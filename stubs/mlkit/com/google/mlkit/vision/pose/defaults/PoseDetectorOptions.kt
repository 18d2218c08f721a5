/*
 * Stand-in for ML Kit's PoseDetectorOptions (com.google.mlkit.vision.pose.defaults): ML Kit is a
 * native on-device model that cannot run here.
 */
package com.google.mlkit.vision.pose.defaults

/**
 * Detector settings. The stand-in reads the pose carried by each frame, so the mode is accepted
 * and changes nothing.
 */
class PoseDetectorOptions private constructor() {

    class Builder {
        fun setDetectorMode(detectorMode: Int): Builder = this

        fun build(): PoseDetectorOptions = PoseDetectorOptions()
    }

    companion object {
        const val STREAM_MODE = 1
    }
}

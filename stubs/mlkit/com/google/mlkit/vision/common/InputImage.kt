/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common): ML Kit is a native on-device
 * model that cannot run here. It only carries the camera frame to the pose-detection stand-in.
 */
package com.google.mlkit.vision.common

import android.media.Image

/**
 * A frame for a detector to read.
 */
class InputImage private constructor(internal val mediaImage: Image) {
    companion object {
        /**
         * Replayed frames are upright, so rotationDegrees is accepted and not used.
         */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = InputImage(image)
    }
}

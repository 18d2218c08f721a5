/*
 * Stand-in for ML Kit's PoseDetection (com.google.mlkit.vision.pose): ML Kit is a native on-device
 * model that cannot run here.
 */
package com.google.mlkit.vision.pose

import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions

/**
 * Entry point for pose detectors.
 */
object PoseDetection {
    @JvmStatic
    fun getClient(options: PoseDetectorOptions): PoseDetector = PoseDetector()
}

/*
 * Stand-in for ML Kit's Pose (com.google.mlkit.vision.pose): ML Kit is a native on-device model
 * that cannot run here.
 */
package com.google.mlkit.vision.pose

/**
 * The landmarks found in one frame; empty when nobody is in it.
 */
class Pose internal constructor(val allPoseLandmarks: List<PoseLandmark>) {
    /**
     * Null when the frame has no landmark of that type.
     */
    fun getPoseLandmark(landmarkType: Int): PoseLandmark? =
        allPoseLandmarks.firstOrNull { it.landmarkType == landmarkType }
}

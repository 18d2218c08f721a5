/*
 * Stand-in for CameraX's ImageInfo (androidx.camera.core), which cannot run here: no camera device.
 */
package androidx.camera.core

/**
 * Metadata of a camera frame.
 */
interface ImageInfo {
    /**
     * Clockwise rotation that makes the frame upright. Replayed frames are already upright, so 0.
     */
    val rotationDegrees: Int
}

/*
 * Stand-in for CameraX's CameraSelector (androidx.camera.core), which cannot run here: no camera
 * device. Both selectors replay the same pose recording.
 */
package androidx.camera.core

/**
 * Names which camera to bind. The stand-in has one recording, so the choice changes nothing.
 */
class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector()

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

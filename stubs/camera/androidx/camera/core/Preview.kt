/*
 * Stand-in for CameraX's Preview use case (androidx.camera.core), which cannot run here: no camera
 * device. There is no preview stream; PreviewView shows a placeholder instead.
 */
package androidx.camera.core

/**
 * The preview use case. Binding it is accepted, but no picture is sent to the surface provider.
 */
class Preview private constructor() : UseCase() {

    /**
     * Where the preview would be drawn; PreviewView.surfaceProvider gives one.
     */
    interface SurfaceProvider

    class Builder {
        fun build(): Preview = Preview()
    }

    /**
     * Accepted and ignored: the stand-in has no preview picture to draw.
     */
    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
    }
}

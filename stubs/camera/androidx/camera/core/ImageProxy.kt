/*
 * Stand-in for CameraX's ImageProxy (androidx.camera.core), which cannot run here: no camera
 * device. Replayed frames arrive as ImageProxy values from ImageAnalysis.
 */
package androidx.camera.core

import android.media.Image

/**
 * One camera frame handed to an ImageAnalysis.Analyzer. No further frame is delivered until it is
 * closed.
 */
interface ImageProxy {
    /**
     * The frame itself; for a replayed frame a RecordedImage carrying the landmarks.
     */
    val image: Image?
    val imageInfo: ImageInfo

    /**
     * Releases the frame and lets the next one through. Closing twice does nothing more.
     */
    fun close()
}

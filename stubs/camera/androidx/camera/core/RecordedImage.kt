/*
 * Part of the camera and pose-detection stand-ins, not a CameraX class: the frame type that the
 * camera stand-in replays and the ML Kit stand-in reads. It exists because neither a camera device
 * nor the ML Kit pose model can run here.
 */
package androidx.camera.core

import android.graphics.ImageFormat
import android.media.Image

/**
 * A replayed camera frame: no pixels, only the pose it shows. landmarks holds the 17 landmarks' x,
 * y and in-frame likelihood in BodyPart order (51 values), or nothing when nobody is in the frame.
 */
internal class RecordedImage(
    val landmarks: FloatArray,
    private val timestampNanos: Long
) : Image() {
    override fun getFormat(): Int = ImageFormat.YUV_420_888

    // The recordings use a 480 by 640 portrait frame.
    override fun getWidth(): Int = 480

    override fun getHeight(): Int = 640

    override fun getTimestamp(): Long = timestampNanos

    override fun getTransform(): Int = 0

    override fun getScalingMode(): Int = 0

    override fun getPlanes(): Array<Plane> = emptyArray()

    // Nothing to release; the landmarks stay readable.
    override fun close() {
    }
}

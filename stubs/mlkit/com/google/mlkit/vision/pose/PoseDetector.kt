/*
 * Stand-in for ML Kit's PoseDetector (com.google.mlkit.vision.pose): ML Kit is a native on-device
 * model that cannot run here. Instead of looking at pixels it returns the landmarks that a frame
 * replayed by the camera stand-in carries.
 */
package com.google.mlkit.vision.pose

import android.graphics.PointF
import androidx.camera.core.RecordedImage
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage

/**
 * Detects the pose in a frame. A replayed frame yields exactly its recorded landmarks; an empty
 * frame, or any other image, yields a Pose with no landmarks.
 */
class PoseDetector internal constructor() {
    @Volatile
    private var isClosed = false

    /**
     * The returned Task is already complete. After close it fails with IllegalStateException.
     */
    fun process(image: InputImage): Task<Pose> {
        val result = TaskCompletionSource<Pose>()
        if (isClosed) {
            result.setException(IllegalStateException("The pose detector is closed"))
            return result.task
        }
        val values = (image.mediaImage as? RecordedImage)?.landmarks ?: FloatArray(0)
        // Three values per landmark (x, y, likelihood), and the types count up in the same order.
        val landmarks = (0 until values.size / 3).map { type ->
            PoseLandmark(
                type,
                PointF(values[type * 3], values[type * 3 + 1]),
                values[type * 3 + 2]
            )
        }
        result.setResult(Pose(landmarks))
        return result.task
    }

    fun close() {
        isClosed = true
    }
}

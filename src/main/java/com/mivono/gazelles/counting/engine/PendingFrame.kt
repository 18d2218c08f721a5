/*
 * Internal holder that keeps an ML Kit InputImage together with its CameraX ImageProxy.
 */
package com.mivono.gazelles.counting.engine

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage

internal data class PendingFrame(
    val inputImage: InputImage,
    val imageProxy: ImageProxy
)

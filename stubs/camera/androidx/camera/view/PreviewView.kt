/*
 * Stand-in for CameraX's PreviewView (androidx.camera.view), which cannot run here: no camera
 * device. It shows a plain dark-grey placeholder instead of the camera picture.
 */
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.camera.core.Preview

/**
 * A dark-grey placeholder where the camera preview would be.
 */
class PreviewView(context: Context) : View(context) {

    /**
     * Passed to Preview.setSurfaceProvider; nothing is ever drawn through it.
     */
    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}

    init {
        setBackgroundColor(Color.DKGRAY)
    }
}

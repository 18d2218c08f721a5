package com.mivono.gazelles.counting.engine

import android.os.Looper
import androidx.camera.core.RecordedImage
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PoseDetectorManagerTest {
    private val manager = PoseDetectorManager()

    /** Detects on a frame of 17 landmarks that all have the given in-frame likelihood. */
    private fun detect(likelihood: Float): Person? {
        val landmarks = FloatArray(17 * 3) { i -> if (i % 3 == 2) likelihood else 100f + i }
        val image = InputImage.fromMediaImage(RecordedImage(landmarks, 0), 0)
        // The detector's Task reports on the main thread, so the looper runs while detect waits.
        val result = CoroutineScope(Dispatchers.Default).async { manager.detect(image) }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        return runBlocking { result.await() }
    }

    @Test
    fun aFrameWhoseLandmarksAverageUnderTheMinimumScoreGivesNoPerson() {
        assertEquals(17, detect(0.6f)!!.keyPoints.size)
        assertNull(detect(0.5f))
    }
}

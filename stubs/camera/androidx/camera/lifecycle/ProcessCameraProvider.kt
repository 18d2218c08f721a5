/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle), which cannot run here:
 * no camera device. A bound ImageAnalysis receives a replayed pose recording (see RecordingReplay)
 * instead of camera frames.
 */
package androidx.camera.lifecycle

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

/**
 * The process-wide camera provider. Each bound ImageAnalysis gets its own replay, which plays while
 * the lifecycle is at least STARTED, pauses below it, and ends on ON_DESTROY or unbindAll.
 */
class ProcessCameraProvider private constructor() {

    private class Binding(
        val lifecycle: Lifecycle,
        val observer: LifecycleEventObserver,
        val replay: RecordingReplay
    )

    private val bindings = mutableListOf<Binding>()

    /**
     * The selector makes no difference: every camera replays the same recording. Binding a
     * Preview alone plays nothing.
     */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase
    ) {
        val analysis = useCases.filterIsInstance<ImageAnalysis>().firstOrNull() ?: return
        val replay = RecordingReplay(analysis)
        val lifecycle = lifecycleOwner.lifecycle
        lateinit var binding: Binding
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> replay.start()
                Lifecycle.Event.ON_STOP -> replay.pause()
                Lifecycle.Event.ON_DESTROY -> unbind(binding)
                else -> Unit
            }
        }
        binding = Binding(lifecycle, observer, replay)
        synchronized(bindings) {
            bindings.add(binding)
        }
        // A lifecycle that is already started sends ON_START to the new observer at once.
        onMainThread { lifecycle.addObserver(observer) }
    }

    fun unbindAll() {
        val all = synchronized(bindings) {
            bindings.toList().also { bindings.clear() }
        }
        all.forEach { unbind(it) }
    }

    private fun unbind(binding: Binding) {
        synchronized(bindings) {
            bindings.remove(binding)
        }
        binding.replay.stop()
        onMainThread { binding.lifecycle.removeObserver(binding.observer) }
    }

    // Lifecycle observers may only be added and removed on the main thread.
    private fun onMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        /**
         * The future is already complete when returned.
         */
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}

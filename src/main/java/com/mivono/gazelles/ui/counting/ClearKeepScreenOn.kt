/*
 * Disposable effect result that clears the window's keep-screen-on flag when disposed; a null
 * activity or window skips it.
 */
package com.mivono.gazelles.ui.counting

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class ClearKeepScreenOn(
    private val activity: Activity?,
) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

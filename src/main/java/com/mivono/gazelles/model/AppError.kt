/*
 * Holds a message for showing to the user, built from any Throwable.
 */
package com.mivono.gazelles.model

import android.content.Context

import com.mivono.gazelles.R

class AppError(
    val message: String,
) {
    companion object {
        fun from(context: Context, cause: Throwable): AppError {
            // The cause is never inspected, so every failure gets one generic string.
            return AppError(context.getString(R.string.error_unexpected))
        }
    }
}

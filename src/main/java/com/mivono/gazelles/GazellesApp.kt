package com.mivono.gazelles

import dagger.hilt.android.HiltAndroidApp

/**
 * Application class for Gazelles.
 *
 * Annotated with [HiltAndroidApp] to trigger Hilt's code generation and
 * serve as the application-level dependency container.
 */
@HiltAndroidApp
class GazellesApp : Hilt_GazellesApp()

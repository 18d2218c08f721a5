/*
 * Closed set of session inputs, so exhaustive when blocks must handle every case; only Tick
 * carries data, an Instant.
 */
package com.mivono.gazelles.counting

import java.time.Instant

sealed interface SessionAction {
    data object CameraReady : SessionAction

    data class Tick(val now: Instant) : SessionAction

    data object StopContinuous : SessionAction

    data object QueueDrained : SessionAction

    data object SkipQueueDrain : SessionAction

    data object Cancel : SessionAction
}

/*
 * Session outputs: publish a SessionEvent, or schedule or cancel a timer.
 */
package com.mivono.gazelles.counting

sealed interface SessionEffect {
    data class PublishEvent(val event: SessionEvent) : SessionEffect

    data object ScheduleTimer : SessionEffect

    data object CancelTimer : SessionEffect
}

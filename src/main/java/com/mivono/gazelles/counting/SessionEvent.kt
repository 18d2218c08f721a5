/*
 * Marker events the engine emits on its event flow when the reducer asks.
 */
package com.mivono.gazelles.counting

sealed interface SessionEvent {
    data object SetTimerComplete : SessionEvent
    data object ReadyForNextSet : SessionEvent
    data object WorkoutComplete : SessionEvent
}

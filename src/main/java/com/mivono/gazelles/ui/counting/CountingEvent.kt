/*
 * Closed set of one-shot events for the counting screen; only navigating back.
 */
package com.mivono.gazelles.ui.counting

sealed interface CountingEvent {
    data object NavigateBack : CountingEvent
}

/*
 * Closed set of user actions that the counting screen sends for handling.
 */
package com.mivono.gazelles.ui.counting

sealed interface CountingAction {
    data object OnStopClick : CountingAction
    data object OnSkipRemainingCount : CountingAction
    data object OnTakeBreakClick : CountingAction
}

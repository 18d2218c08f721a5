package com.mivono.gazelles.ui.navigation

/**
 * Split-pane state: the selected workout, whether tips are shown, and the
 * callbacks that change them.
 */
data class WorkoutSplitState(
    val selectedWorkoutId: Long?,
    val showTips: Boolean,
    val onSelect: (Long) -> Unit,
    val onClear: () -> Unit,
    val onShowTips: () -> Unit,
    val onDismissTips: () -> Unit,
)

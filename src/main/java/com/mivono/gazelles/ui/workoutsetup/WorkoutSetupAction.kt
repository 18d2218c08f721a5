/*
 * Defines the setup screen's user inputs: the mode, set count, duration, rest and countdown
 * changes each carry the newly chosen value, while the two toggles and the start click carry no
 * data.
 */
package com.mivono.gazelles.ui.workoutsetup

import com.mivono.gazelles.model.WorkoutMode

sealed interface WorkoutSetupAction {
    data class OnModeChange(val mode: WorkoutMode) : WorkoutSetupAction
    data class OnSetCountChange(val count: Int) : WorkoutSetupAction
    data class OnDurationChange(val duration: Int) : WorkoutSetupAction
    data class OnRestChange(val rest: Int) : WorkoutSetupAction
    data class OnCountdownChange(val countdown: Int) : WorkoutSetupAction
    data object OnCameraToggle : WorkoutSetupAction
    data object OnShowStatsToggle : WorkoutSetupAction
    data object OnStartClick : WorkoutSetupAction
}

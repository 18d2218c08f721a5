/*
 * User actions the workout detail screen can report: delete or resume.
 */
package com.mivono.gazelles.ui.workoutdetail

sealed interface WorkoutDetailAction {
    data object OnDeleteClick : WorkoutDetailAction
    data object OnResumeClick : WorkoutDetailAction
}

/*
 * Ascending lists of choices for rest, per-set duration and countdown; the setup state takes the
 * first rest and duration entries as its defaults.
 */
package com.mivono.gazelles.ui.workoutsetup

val REST_OPTIONS = listOf(3, 10, 20, 30, 60, 90, 120, 180, 240, 300)

val DURATION_OPTIONS = listOf(
    5, 10, 30, 60, 90, 120, 180, 240, 300, 360, 420, 480, 540, 600,
        15 * 60, 20 * 60, 25 * 60, 30 * 60
)

val COUNTDOWN_OPTIONS = listOf(0, 3, 5, 10, 15, 20, 30)

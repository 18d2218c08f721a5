package com.mivono.gazelles.model

/**
 * Workout modes:
 * - CONTINUOUS: the workout is completed once a set has been recorded
 * - IN_SETS: the workout is completed once the planned number of sets has been recorded
 */
enum class WorkoutMode {
    /**
     * Workout.isInProgress branches on every value here, so a new mode needs a case there.
     */
    CONTINUOUS,
    IN_SETS
}

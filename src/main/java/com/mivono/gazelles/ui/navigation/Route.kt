/*
 * Lists the serializable navigation destinations as a sealed interface, so screen arguments travel
 * as typed fields and a when over Route can be exhaustive.
 */
package com.mivono.gazelles.ui.navigation

import kotlinx.serialization.Serializable

sealed interface Route {
    @Serializable data object WorkoutList : Route
    @Serializable data object WorkoutSetup : Route
    @Serializable data class WorkoutDetail(val id: Long) : Route
    @Serializable data object Tips : Route
    /**
     * Carries all the workout settings as constructor fields; showStats falls back to false when
     * not given.
     */
    @Serializable
    data class Counting(
        val workoutId: Long,
        val mode: String,
        val setCount: Int,
        val durationPerSet: Int,
        val restTimeBetweenSets: Int,
        val countdown: Int,
        val useFrontCamera: Boolean,
        val showStats: Boolean = false
    ) : Route
}

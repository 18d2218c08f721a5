/*
 * Pairs one workout row with every set row whose workoutId equals its id.
 */
package com.mivono.gazelles.data.local

import androidx.room.Embedded
import androidx.room.Relation

data class WorkoutWithSets(
    @Embedded val workout: WorkoutEntity,
    @Relation(parentColumn = "id", entityColumn = "workoutId")
    val sets: List<WorkoutSetEntity>,
)

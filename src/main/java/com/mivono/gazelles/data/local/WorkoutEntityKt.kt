/*
 * Converts between WorkoutEntity rows and the Workout model, storing mode as its enum constant
 * name and createTime as epoch milliseconds.
 */
@file:JvmName("WorkoutEntityKt")

package com.mivono.gazelles.data.local

import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.Instant

/**
 * WorkoutMode.valueOf throws IllegalArgumentException if the stored mode names no constant; with
 * the default empty list the workout has no sets.
 */
fun WorkoutEntity.toWorkout(sets: List<WorkoutSetEntity> = emptyList()): Workout = Workout(
    id = id,
    mode = WorkoutMode.valueOf(mode),
    setCount = setCount,
    durationPerSet = durationPerSet,
    restTimeBetweenSets = restTimeBetweenSets,
    sets = sets.map { it.toWorkoutSet() },
    createTime = Instant.ofEpochMilli(createTime),
)

/**
 * Sets are not carried over; they must be turned into entities and inserted on their own.
 */
fun Workout.toEntity(): WorkoutEntity = WorkoutEntity(
    id = id,
    mode = mode.name,
    setCount = setCount,
    durationPerSet = durationPerSet,
    restTimeBetweenSets = restTimeBetweenSets,
    createTime = createTime.toEpochMilli(),
)

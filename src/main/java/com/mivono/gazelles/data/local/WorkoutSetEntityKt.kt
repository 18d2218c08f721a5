/*
 * Converts between WorkoutSetEntity rows and the WorkoutSet model, moving createTime between epoch
 * milliseconds and Instant, so a round trip drops any part of the Instant finer than a
 * millisecond.
 */
@file:JvmName("WorkoutSetEntityKt")

package com.mivono.gazelles.data.local

import com.mivono.gazelles.model.WorkoutSet
import java.time.Instant

fun WorkoutSetEntity.toWorkoutSet(): WorkoutSet = WorkoutSet(
    id = id,
    workoutId = workoutId,
    count = count,
    duration = duration,
    createTime = Instant.ofEpochMilli(createTime),
)

fun WorkoutSet.toEntity(): WorkoutSetEntity = WorkoutSetEntity(
    id = id,
    workoutId = workoutId,
    count = count,
    duration = duration,
    createTime = createTime.toEpochMilli(),
)

/*
 * Makes Dagger supply RoomWorkoutRepository wherever a WorkoutRepository is injected, so callers
 * depend only on the interface.
 */
package com.mivono.gazelles.di

import com.mivono.gazelles.data.repository.RoomWorkoutRepository
import com.mivono.gazelles.data.repository.WorkoutRepository

import dagger.Binds
import dagger.Module

@Module
abstract class RepositoryModule {

    @Binds
    abstract fun bindWorkoutRepository(impl: RoomWorkoutRepository): WorkoutRepository
}

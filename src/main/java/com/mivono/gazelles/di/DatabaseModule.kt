package com.mivono.gazelles.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.mivono.gazelles.data.local.AppDatabase
import com.mivono.gazelles.data.local.WorkoutDao
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object DatabaseModule {

    /**
     * One database for the whole app; Room finds the generated AppDatabase_Impl by its name.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "gazelles.db").build()

    @Provides
    fun provideWorkoutDao(database: AppDatabase): WorkoutDao = database.workoutDao()

    /**
     * The "gazelles" preferences file, the same one NavGraph keeps the tips flag in.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("gazelles", Context.MODE_PRIVATE)
}

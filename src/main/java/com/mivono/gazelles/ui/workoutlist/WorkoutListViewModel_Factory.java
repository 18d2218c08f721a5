/*
 * Builds WorkoutListViewModel objects for Dagger from two providers, a Context and a
 * WorkoutRepository. This view model takes no SavedStateHandle. Each get() call reads both
 * providers and passes them to newInstance. The constructor is private, so a factory can only be
 * made through create().
 */
package com.mivono.gazelles.ui.workoutlist;

import android.content.Context;

import com.mivono.gazelles.data.repository.WorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutListViewModel_Factory implements Factory<WorkoutListViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkoutRepository> workoutRepositoryProvider;

  private WorkoutListViewModel_Factory(Provider<Context> contextProvider,
      Provider<WorkoutRepository> workoutRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.workoutRepositoryProvider = workoutRepositoryProvider;
  }

  @Override
  public WorkoutListViewModel get() {
    // A new view model is built on every call, because nothing here caches it.
    return newInstance(contextProvider.get(), workoutRepositoryProvider.get());
  }

  public static WorkoutListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<WorkoutRepository> workoutRepositoryProvider) {
    return new WorkoutListViewModel_Factory(contextProvider, workoutRepositoryProvider);
  }

  public static WorkoutListViewModel newInstance(Context context,
      WorkoutRepository workoutRepository) {
    return new WorkoutListViewModel(context, workoutRepository);
  }
}

/*
 * Builds WorkoutSetupViewModel objects for Dagger: create stores a repository provider and a
 * SharedPreferences provider, and each get call draws one value from each and hands both to
 * newInstance, which calls the constructor.
 */
package com.mivono.gazelles.ui.workoutsetup;

import android.content.SharedPreferences;

import com.mivono.gazelles.data.repository.WorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutSetupViewModel_Factory implements Factory<WorkoutSetupViewModel> {
  private final Provider<WorkoutRepository> workoutRepositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  /**
   * Private, so instances come only from create.
   */
  private WorkoutSetupViewModel_Factory(Provider<WorkoutRepository> workoutRepositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.workoutRepositoryProvider = workoutRepositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public WorkoutSetupViewModel get() {
    // Both providers are queried on every call, so each view model receives whatever their
    // bindings return at that moment.
    return newInstance(workoutRepositoryProvider.get(), prefsProvider.get());
  }

  public static WorkoutSetupViewModel_Factory create(
      Provider<WorkoutRepository> workoutRepositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new WorkoutSetupViewModel_Factory(workoutRepositoryProvider, prefsProvider);
  }

  public static WorkoutSetupViewModel newInstance(WorkoutRepository workoutRepository,
      SharedPreferences prefs) {
    return new WorkoutSetupViewModel(workoutRepository, prefs);
  }
}

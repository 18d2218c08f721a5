/*
 * Builds CountingViewModel objects for Dagger. The factory keeps three providers, and each get()
 * call pulls a SavedStateHandle, a WorkoutRepository and a Context from them and passes all three
 * to the constructor through newInstance. The constructor is private, so a factory can only be
 * made through create(). Callers that already hold the three values can call newInstance directly
 * and skip the providers.
 */
package com.mivono.gazelles.ui.counting;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.mivono.gazelles.data.repository.WorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CountingViewModel_Factory implements Factory<CountingViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkoutRepository> workoutRepositoryProvider;

  private final Provider<Context> appContextProvider;

  private CountingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutRepository> workoutRepositoryProvider,
      Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.workoutRepositoryProvider = workoutRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CountingViewModel get() {
    // Each provider is read in the constructor's parameter order. Every get() call builds a new
    // view model, because nothing in this factory caches the result.
    return newInstance(savedStateHandleProvider.get(), workoutRepositoryProvider.get(), appContextProvider.get());
  }

  public static CountingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutRepository> workoutRepositoryProvider, Provider<Context> appContextProvider) {
    return new CountingViewModel_Factory(savedStateHandleProvider, workoutRepositoryProvider, appContextProvider);
  }

  public static CountingViewModel newInstance(SavedStateHandle savedStateHandle,
      WorkoutRepository workoutRepository, Context appContext) {
    return new CountingViewModel(savedStateHandle, workoutRepository, appContext);
  }
}

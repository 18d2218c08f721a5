/*
 * Builds WorkoutDetailViewModel objects for Dagger. The factory keeps providers for a Context, a
 * SavedStateHandle and a WorkoutRepository. Each get() call reads all three and passes them to
 * newInstance, which calls the constructor. The constructor is private, so a factory can only be
 * made through create(). newInstance also lets callers that already hold the values build the view
 * model without providers.
 */
package com.mivono.gazelles.ui.workoutdetail;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.mivono.gazelles.data.repository.WorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutDetailViewModel_Factory implements Factory<WorkoutDetailViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkoutRepository> workoutRepositoryProvider;

  private WorkoutDetailViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutRepository> workoutRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.workoutRepositoryProvider = workoutRepositoryProvider;
  }

  @Override
  public WorkoutDetailViewModel get() {
    // The order is Context, then handle, then repository, to match this view model's constructor.
    // Every call returns a new instance, since this factory keeps none.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get(), workoutRepositoryProvider.get());
  }

  public static WorkoutDetailViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutRepository> workoutRepositoryProvider) {
    return new WorkoutDetailViewModel_Factory(contextProvider, savedStateHandleProvider, workoutRepositoryProvider);
  }

  public static WorkoutDetailViewModel newInstance(Context context,
      SavedStateHandle savedStateHandle, WorkoutRepository workoutRepository) {
    return new WorkoutDetailViewModel(context, savedStateHandle, workoutRepository);
  }
}

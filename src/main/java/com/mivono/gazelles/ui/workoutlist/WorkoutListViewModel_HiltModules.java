/*
 * Registers WorkoutListViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule maps the key to the view model as a ViewModel. KeyModule maps the same key to true.
 */
package com.mivono.gazelles.ui.workoutlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutListViewModel_HiltModules {
  private WorkoutListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutListViewModel.class)
    public abstract ViewModel binds(WorkoutListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers WorkoutSetupViewModel in two Dagger multibinding maps, each keyed lazily by its class.
 * BindsModule maps that key to the view model itself, and KeyModule maps the same key to the
 * constant true.
 */
package com.mivono.gazelles.ui.workoutsetup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutSetupViewModel_HiltModules {
  private WorkoutSetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutSetupViewModel.class)
    public abstract ViewModel binds(WorkoutSetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutSetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

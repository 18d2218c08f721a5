/*
 * Exposes KeyModule's constant true as a Dagger Factory. create returns a single shared instance
 * kept in a nested holder class, so that instance is built on first use.
 */
package com.mivono.gazelles.ui.workoutsetup;

import dagger.internal.Factory;

public final class WorkoutSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutSetupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WorkoutSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Gives WorkoutListViewModel's KeyModule entry to Dagger as a factory. get() and the static
 * provide() both return KeyModule.provide(), and create() always returns one shared instance.
 */
package com.mivono.gazelles.ui.workoutlist;

import dagger.internal.Factory;

public final class WorkoutListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class builds the single shared factory the first time create() reads it.
   */
  private static final class InstanceHolder {
    static final WorkoutListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Gives KeyModule's true entry to Dagger as a factory. get() and the static provide() both hand
 * back KeyModule.provide(), and create() always returns one shared instance.
 */
package com.mivono.gazelles.ui.counting;

import dagger.internal.Factory;

public final class CountingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CountingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CountingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class builds the single shared factory only when create() first reads it.
   */
  private static final class InstanceHolder {
    static final CountingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

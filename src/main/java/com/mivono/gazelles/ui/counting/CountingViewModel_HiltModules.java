/*
 * Registers CountingViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule puts the view model into the map as a ViewModel. KeyModule puts the value true under
 * the same key.
 */
package com.mivono.gazelles.ui.counting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CountingViewModel_HiltModules {
  private CountingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CountingViewModel.class)
    public abstract ViewModel binds(CountingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CountingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

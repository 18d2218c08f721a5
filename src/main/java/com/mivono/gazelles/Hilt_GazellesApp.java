package com.mivono.gazelles;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt's base class for GazellesApp, in the form its code generator writes: it holds the
 * application component, which is built on first use.
 */
public abstract class Hilt_GazellesApp extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> new DaggerGazellesApp_HiltComponents_SingletonC(Hilt_GazellesApp.this));

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}

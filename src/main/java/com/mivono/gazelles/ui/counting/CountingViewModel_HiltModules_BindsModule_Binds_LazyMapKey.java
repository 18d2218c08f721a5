/*
 * Keeps CountingViewModel's qualified class name as the lazy map key string for BindsModule's
 * binding.
 */
package com.mivono.gazelles.ui.counting;

public final class CountingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mivono.gazelles.ui.counting.CountingViewModel";

  static CountingViewModel keepFieldType;
}

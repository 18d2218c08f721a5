/*
 * Keeps CountingViewModel's qualified class name as the lazy map key string for KeyModule's true
 * entry.
 */
package com.mivono.gazelles.ui.counting;

public final class CountingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mivono.gazelles.ui.counting.CountingViewModel";

  static CountingViewModel keepFieldType;
}

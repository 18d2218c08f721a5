/*
 * Keeps WorkoutDetailViewModel's qualified class name as the lazy map key string for KeyModule's
 * true entry.
 */
package com.mivono.gazelles.ui.workoutdetail;

public final class WorkoutDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mivono.gazelles.ui.workoutdetail.WorkoutDetailViewModel";

  static WorkoutDetailViewModel keepFieldType;
}

/*
 * Gives the KeyModule binding the view model's fully qualified class name as its string map key.
 */
package com.mivono.gazelles.ui.workoutsetup;

public final class WorkoutSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WorkoutSetupViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mivono.gazelles.ui.workoutsetup.WorkoutSetupViewModel";
}

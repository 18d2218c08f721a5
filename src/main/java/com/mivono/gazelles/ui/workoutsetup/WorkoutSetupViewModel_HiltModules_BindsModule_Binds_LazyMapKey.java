/*
 * Records the view model's fully qualified class name as the string key for the lazy map binding.
 */
package com.mivono.gazelles.ui.workoutsetup;

public final class WorkoutSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WorkoutSetupViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mivono.gazelles.ui.workoutsetup.WorkoutSetupViewModel";
}

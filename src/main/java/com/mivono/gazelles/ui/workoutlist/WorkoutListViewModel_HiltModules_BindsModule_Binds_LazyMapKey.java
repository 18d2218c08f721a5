/*
 * Keeps WorkoutListViewModel's qualified class name as the lazy map key string for BindsModule's
 * binding.
 */
package com.mivono.gazelles.ui.workoutlist;

public final class WorkoutListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mivono.gazelles.ui.workoutlist.WorkoutListViewModel";

  static WorkoutListViewModel keepFieldType;
}

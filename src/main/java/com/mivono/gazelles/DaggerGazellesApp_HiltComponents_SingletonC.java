/*
 * Builds the app's object graph as four nested scopes. SingletonC is created with the application
 * context and keeps the database and preferences as single cached instances. Each retained
 * component hands out activity components. Each activity component gives Hilt's view-model factory
 * the set of view-model classes it serves and a builder for ViewModelC. Each ViewModelC maps those
 * classes to providers that construct them. Inner components reach the repository and preference
 * providers through their enclosing SingletonC instance rather than holding copies.
 */
package com.mivono.gazelles;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.mivono.gazelles.data.local.AppDatabase;
import com.mivono.gazelles.data.local.WorkoutDao;
import com.mivono.gazelles.data.repository.RoomWorkoutRepository;
import com.mivono.gazelles.data.repository.WorkoutRepository;
import com.mivono.gazelles.di.DatabaseModule;
import com.mivono.gazelles.ui.counting.CountingViewModel_Factory;
import com.mivono.gazelles.ui.counting.CountingViewModel_HiltModules;
import com.mivono.gazelles.ui.counting.CountingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mivono.gazelles.ui.counting.CountingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mivono.gazelles.ui.workoutdetail.WorkoutDetailViewModel_Factory;
import com.mivono.gazelles.ui.workoutdetail.WorkoutDetailViewModel_HiltModules;
import com.mivono.gazelles.ui.workoutdetail.WorkoutDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mivono.gazelles.ui.workoutdetail.WorkoutDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mivono.gazelles.ui.workoutlist.WorkoutListViewModel_Factory;
import com.mivono.gazelles.ui.workoutlist.WorkoutListViewModel_HiltModules;
import com.mivono.gazelles.ui.workoutlist.WorkoutListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mivono.gazelles.ui.workoutlist.WorkoutListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mivono.gazelles.ui.workoutsetup.WorkoutSetupViewModel_Factory;
import com.mivono.gazelles.ui.workoutsetup.WorkoutSetupViewModel_HiltModules;
import com.mivono.gazelles.ui.workoutsetup.WorkoutSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mivono.gazelles.ui.workoutsetup.WorkoutSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's component tree, in the form Hilt's code generator writes it: SingletonC (the app)
 * holds the database, its DAO, the repository and the preferences; ActivityRetainedC lives as long
 * as MainActivity's view model store; ActivityC hands Hilt's view-model factory its keys and the
 * ViewModelC builder; each ViewModelC builds one view model through its checked-in factory, with
 * the SavedStateHandle of the navigation entry it was created for.
 */
public final class DaggerGazellesApp_HiltComponents_SingletonC implements GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  /**
   * Kept for ViewModelCImpl, which wraps it as the Context its view models receive; the database
   * and preferences lambdas capture the constructor parameter directly.
   */
  private final Context applicationContext;

  /**
   * DoubleCheck builds the AppDatabase on the first get() and caches it, so every later get() on
   * this component returns the same instance.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Also cached by DoubleCheck, so the preferences file is opened at most once per component.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Not cached: each get() builds a new RoomWorkoutRepository around a newly requested DAO, though
   * every DAO reads the one cached database.
   */
  private final Provider<WorkoutRepository> workoutRepositoryProvider;

  /**
   * Hilt_GazellesApp's component manager calls this with the application itself as the context.
   */
  DaggerGazellesApp_HiltComponents_SingletonC(Context applicationContext) {
    this.applicationContext = applicationContext;
    this.appDatabaseProvider = DoubleCheck.provider(
        () -> DatabaseModule.INSTANCE.provideDatabase(applicationContext));
    this.sharedPreferencesProvider = DoubleCheck.provider(
        () -> DatabaseModule.INSTANCE.provideSharedPreferences(applicationContext));
    // RepositoryModule binds WorkoutRepository to RoomWorkoutRepository.
    this.workoutRepositoryProvider = () -> new RoomWorkoutRepository(workoutDao());
  }

  /**
   * Asks the module for a DAO from the cached database on every call; the repository provider
   * takes its per-call DAO from here.
   */
  private WorkoutDao workoutDao() {
    return DatabaseModule.INSTANCE.provideWorkoutDao(appDatabaseProvider.get());
  }

  /**
   * Hilt's activity-retained component manager reaches this through the entry point this class
   * implements; each build() on the returned builder yields a separate retained component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is not stored anywhere in this graph, so this setter only returns the builder
        // for chaining.
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new ActivityRetainedCImpl();
      }
    };
  }

  /**
   * Lives as long as the activity's view model store; all activity components built from one
   * instance share its single cached ActivityRetainedLifecycle.
   */
  private final class ActivityRetainedCImpl implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    private final Provider<ActivityRetainedLifecycle> lifecycleProvider = DoubleCheck.provider(
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    /**
     * Each call returns a new builder whose build() creates a new ActivityCImpl; the Activity
     * passed in is not kept.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder() {
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          return this;
        }

        @Override
        public ActivityComponent build() {
          return new ActivityCImpl();
        }
      };
    }
  }

  private final class ActivityCImpl implements ActivityComponent, GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Built anew on every call, pairing the key map with a fresh ViewModelComponentBuilder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), getViewModelComponentBuilder());
    }

    /**
     * The classes Hilt's factory builds itself; any other view model goes to the default factory.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys are class names rather than Class objects; LazyClassKeyMap looks up a Class through
      // its name, so the view-model classes need not be loaded to build this map. The names mirror
      // the ones in getHiltViewModelMap.
      Map<String, Boolean> keys = new HashMap<>();
      keys.put(CountingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName,
          CountingViewModel_HiltModules.KeyModule.provide());
      keys.put(WorkoutDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName,
          WorkoutDetailViewModel_HiltModules.KeyModule.provide());
      keys.put(WorkoutListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName,
          WorkoutListViewModel_HiltModules.KeyModule.provide());
      keys.put(WorkoutSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName,
          WorkoutSetupViewModel_HiltModules.KeyModule.provide());
      return LazyClassKeyMap.of(keys);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder() {
        // Holds the navigation entry's handle between the setter call and build(); each builder
        // serves one view model.
        private SavedStateHandle savedStateHandle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          this.savedStateHandle = handle;
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
          // The lifecycle is not passed on to ViewModelCImpl, so this setter only chains.
          return this;
        }

        @Override
        public ViewModelComponent build() {
          // Passes on whichever handle was stored, so savedStateHandle() has to be called before
          // build().
          return new ViewModelCImpl(savedStateHandle);
        }
      };
    }
  }

  /**
   * One instance per view model being created. Its handle provider always returns the handle it
   * was built with, so each view model sees its own navigation entry's state.
   */
  private final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    private final Provider<SavedStateHandle> savedStateHandleProvider;

    /**
     * Wraps the application context from the enclosing SingletonC, so these view models receive
     * that context and no activity.
     */
    private final Provider<Context> contextProvider = InstanceFactory.create(applicationContext);

    ViewModelCImpl(SavedStateHandle savedStateHandle) {
      this.savedStateHandleProvider = InstanceFactory.create(savedStateHandle);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Each value wraps a factory. No view model is built until Hilt calls get() on the entry for
      // the class it needs. Arguments follow each factory's own create signature, and that order
      // differs from one view model to the next.
      Map<String, javax.inject.Provider<ViewModel>> factories = new HashMap<>();
      factories.put(CountingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
          viewModel(CountingViewModel_Factory.create(
              savedStateHandleProvider, workoutRepositoryProvider, contextProvider)));
      factories.put(WorkoutDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
          viewModel(WorkoutDetailViewModel_Factory.create(
              contextProvider, savedStateHandleProvider, workoutRepositoryProvider)));
      factories.put(WorkoutListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
          viewModel(WorkoutListViewModel_Factory.create(contextProvider, workoutRepositoryProvider)));
      // Of the four, only the setup view model gets the preferences, and it receives neither the
      // context nor the handle.
      factories.put(WorkoutSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
          viewModel(WorkoutSetupViewModel_Factory.create(
              workoutRepositoryProvider, sharedPreferencesProvider)));
      return LazyClassKeyMap.of(factories);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: every view model this component builds comes from getHiltViewModelMap.
      return Collections.emptyMap();
    }

    /**
     * Adapts Dagger's Provider to the javax.inject.Provider the map type requires; each get() goes
     * through the factory and so builds a new view model.
     */
    private javax.inject.Provider<ViewModel> viewModel(Provider<? extends ViewModel> factory) {
      return factory::get;
    }
  }
}

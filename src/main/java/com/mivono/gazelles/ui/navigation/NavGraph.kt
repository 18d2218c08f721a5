/*
 * Builds the app's navigation host and keeps a two-pane wide layout in step with the back stack.
 * NavGraph measures the available width and asks rememberFoldChoice whether to show a sidebar.
 * When the layout is wide, it exposes a WorkoutSplitState through LocalWorkoutSplit, so the
 * selected workout and the tips can live in a detail pane. SyncWorkoutSplit moves a detail entry
 * from the stack into that pane when the layout widens, and pushes it back when the layout
 * narrows. presentIntroductionIfNeeded shows the tips once, using a flag in shared preferences.
 */
package com.mivono.gazelles.ui.navigation

import android.content.Context

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import com.mivono.gazelles.ui.layout.rememberFoldChoice

/**
 * Stored in the "gazelles" preferences; once it is true, presentIntroductionIfNeeded returns
 * before showing anything.
 */
private const val TipsShownKey = "tips_shown"

@Composable
fun NavGraph() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // 宽屏双栏下当前选中的训练项目 id
    val selectedWorkoutId = rememberSaveable { mutableStateOf<Long?>(null) }
    // 宽屏下是否在详情栏展示 tips
    val introductionVisible = rememberSaveable { mutableStateOf(false) }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The width test only supplies showsSidebar's argument; wide is whatever showsSidebar
        // returns.
        val wide = rememberFoldChoice().showsSidebar(maxWidth >= SplitWidthBreakpoint)

        // 宽屏与窄屏切换时同步详情栏与导航栈。
        SyncWorkoutSplit(
            wide = wide,
            navController = navController,
            selectedWorkoutId = selectedWorkoutId.value,
            onSelect = { selectedWorkoutId.value = it },
        )

        // 仅宽屏下提供详情栏状态。
        val split = if (wide) {
            // Selecting a workout also hides the tips, so the pane shows either the tips or one
            // workout, not both.
            WorkoutSplitState(
                selectedWorkoutId = selectedWorkoutId.value,
                showTips = introductionVisible.value,
                onSelect = {
                    selectedWorkoutId.value = it
                    introductionVisible.value = false
                },
                onClear = { selectedWorkoutId.value = null },
                onShowTips = { introductionVisible.value = true },
                onDismissTips = { introductionVisible.value = false },
            )
        } else {
            // Narrow layouts provide null through LocalWorkoutSplit.
            null
        }

        // 首次启动展示 tips；宽屏在详情栏展示，窄屏导航到 tips 页。
        LaunchedEffect(wide) {
            // Keyed on wide, so this reruns whenever the layout changes; after the first run the
            // stored flag makes every later run a no-op.
            presentIntroductionIfNeeded(
                context = context,
                wide = wide,
                navController = navController,
                showTipsInDetail = { introductionVisible.value = true },
            )
        }

        CompositionLocalProvider(
            LocalNavigator provides navController,
            LocalWorkoutSplit provides split,
        ) {
            NavHost(
                navController = navController,
                startDestination = Route.WorkoutList,
                modifier = Modifier.fillMaxSize(),
                // 所有导航无动画切换
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) {
                composable<Route.WorkoutList>(content = ComposableSingletonsNavGraphKt.workoutListContent)
                composable<Route.WorkoutDetail>(content = ComposableSingletonsNavGraphKt.workoutDetailContent)
                composable<Route.WorkoutSetup>(content = ComposableSingletonsNavGraphKt.workoutSetupContent)
                composable<Route.Counting>(content = ComposableSingletonsNavGraphKt.countingContent)
                composable<Route.Tips>(content = ComposableSingletonsNavGraphKt.tipsContent)
            }
        }
    }
}

// 首次启动展示 tips 并记录为已展示；之后不再弹出。宽屏下 tips 由详情栏展示，
// 不作为独立导航页。
private fun presentIntroductionIfNeeded(
    context: Context,
    wide: Boolean,
    navController: NavHostController,
    showTipsInDetail: () -> Unit,
) {
    val prefs = context.getSharedPreferences("gazelles", Context.MODE_PRIVATE)
    if (prefs.getBoolean(TipsShownKey, false)) return

    // 记录为已展示
    prefs.edit().putBoolean(TipsShownKey, true).apply()
    if (wide) showTipsInDetail() else navController.navigate(Route.Tips)
}

// 宽屏下把栈顶的详情页并入详情栏；从宽屏收起时把选中的项目重新推入栈。
@Composable
private fun SyncWorkoutSplit(
    wide: Boolean,
    navController: NavHostController,
    selectedWorkoutId: Long?,
    onSelect: (Long) -> Unit,
) {
    val backStack by navController.currentBackStackEntryAsState()
    // Starts as null so the first run never counts as a collapse; only a true-to-false change of
    // wide re-pushes the selected detail. Saved, so a collapse that recreates the activity counts.
    val lastWide = rememberSaveable { mutableStateOf<Boolean?>(null) }
    // Keyed by the entry id rather than the destination, so pushing another detail entry of the
    // same route still reruns the effect.
    val currentDestinationId = backStack?.id

    LaunchedEffect(wide, currentDestinationId) {
        val destination = backStack?.destination
        val currentIsList = destination?.hasRoute<Route.WorkoutList>() == true
        // Read before lastWide is overwritten on the next line, so it compares the previous value
        // of wide with the new one.
        val collapsedFromWide = lastWide.value == true && !wide
        lastWide.value = wide
        when {
            // For example, if the layout is wide and the top entry is WorkoutDetail(7),
            // onSelect(7) fills the pane and the pop leaves the list on top.
            wide && destination?.hasRoute<Route.WorkoutDetail>() == true -> {
                backStack?.toRoute<Route.WorkoutDetail>()?.id?.let(onSelect)
                navController.popBackStack()
            }
            // For example, if wide changes from true to false while the list is on top and 7 is
            // selected, WorkoutDetail(7) is pushed; launchSingleTop stops a second copy from
            // stacking if it is already on top.
            collapsedFromWide && currentIsList -> {
                selectedWorkoutId?.let { id ->
                    navController.navigate(Route.WorkoutDetail(id)) { launchSingleTop = true }
                }
            }
        }
    }
}

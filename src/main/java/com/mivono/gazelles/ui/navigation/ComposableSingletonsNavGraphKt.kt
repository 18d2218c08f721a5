/*
 * Holds the bodies of the navigation destinations as lambdas of the destination-content type. Each
 * lambda receives the back stack entry, ignores it and calls its screen composable with no
 * arguments.
 */
package com.mivono.gazelles.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.mivono.gazelles.ui.counting.Counting
import com.mivono.gazelles.ui.tips.TipsScreen
import com.mivono.gazelles.ui.workoutdetail.WorkoutDetail
import com.mivono.gazelles.ui.workoutlist.WorkoutList
import com.mivono.gazelles.ui.workoutsetup.WorkoutSetup
import androidx.navigation.NavBackStackEntry

/**
 * Each lambda is initialised once, when the object is first used, and the same instance is then
 * reused on every navigation and recomposition.
 */
internal object ComposableSingletonsNavGraphKt {
    internal val workoutDetailContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        WorkoutDetail()
    }

    internal val countingContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Counting()
    }

    internal val tipsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TipsScreen()
    }

    internal val workoutSetupContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        WorkoutSetup()
    }

    // 有分栏状态时显示分栏布局，否则只显示训练列表
    internal val workoutListContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val localWorkoutSplit = LocalWorkoutSplit.current
        if (localWorkoutSplit != null) {
            // The non-null value read from LocalWorkoutSplit is passed in unchanged, so the split
            // layout shows whatever the nearest provider supplied.
            WorkoutSplit(localWorkoutSplit)
        } else {
            WorkoutList()
        }
    }
}

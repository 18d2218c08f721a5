/*
 * Holds fixed composable lambdas as properties of one object, so each lambda is created once and
 * the same instance is reused wherever it is passed. The lambdas supply icons, short labels and an
 * empty-list placeholder for the workout list screen. Their receiver types decide where they fit:
 * plain lambdas go into ordinary content slots, RowScope ones into row-based slots such as button
 * content, and the LazyItemScope one only into lazy list item content.
 */
package com.mivono.gazelles.ui.workoutlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 此文件包含可组合 lambda 函数的单例。
 */
internal object ComposableSingletons {

    val newWorkoutIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "New Workout")
    }

    val moreIcon: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, contentDescription = "More")
    }

    val tipsText: @Composable () -> Unit = {
        Text("Improve Counting Accuracy")
    }

    // 列表为空时显示的占位项
    val emptyListItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 64.dp),
            contentAlignment = Alignment.Center
        ) {
            // Color and text style are read from MaterialTheme during composition, so the
            // placeholder follows whatever theme is active.
            Text(
                text = "No Workouts Yet",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }

    val okButtonText: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * A 16 dp size and a theme-derived tint give a small, subdued icon.
     */
    val clearFilterIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Clear Filter",
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

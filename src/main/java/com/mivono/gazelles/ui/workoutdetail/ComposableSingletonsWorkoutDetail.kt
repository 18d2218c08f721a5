/*
 * Holds fixed composable lambdas for the workout detail screen's resume button, overflow icon and
 * delete entry, as object values so each stays one reused instance.
 */
package com.mivono.gazelles.ui.workoutdetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsWorkoutDetail {
    /**
     * The RowScope receiver fits a Row content slot, placing the icon before the label; the label
     * names the action, so the icon has no description.
     */
    val resumeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null)
        Text(text = "Resume")
    }
    
    val moreIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = "More")
    }
    
    val deleteText: @Composable () -> Unit = {
        Text(text = "Delete")
    }
    
    val deleteIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
    }
}

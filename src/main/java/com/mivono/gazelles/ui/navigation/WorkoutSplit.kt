package com.mivono.gazelles.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.mivono.gazelles.R
import com.mivono.gazelles.ui.layout.rememberFoldChoice
import com.mivono.gazelles.ui.tips.TipsScreen
import com.mivono.gazelles.ui.workoutdetail.WorkoutDetail
import com.mivono.gazelles.ui.workoutlist.WorkoutList

val SplitWidthBreakpoint = 840.dp

/** Cap on the list column's width. */
private val ListColumnMaxWidth = 380.dp

/** Split-pane state for descendants; null when not provided. */
val LocalWorkoutSplit = compositionLocalOf<WorkoutSplitState?> { null }

/**
 * Two-column layout: the workout list fills the left column's height, and the
 * detail (or Tips, or an empty prompt) fills the right column's height.
 */
@Composable
fun WorkoutSplit(state: WorkoutSplitState) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val priority = rememberFoldChoice()
        // List column takes a third of the width, capped at ListColumnMaxWidth.
        val maxWidth = maxWidth
        // Worked numbers for the value passed to columnWidth: at 900dp a third is 300dp, under the
        // cap; at 1500dp a third is 500dp, so 380dp is used.
        val listWidth = priority.columnWidth(minOf(ListColumnMaxWidth, maxWidth / 3))

        Row(Modifier.fillMaxSize()) {
            // Padding comes after width, so the column gap is taken from inside listWidth and the
            // list itself gets listWidth minus columnGap.
            Box(Modifier.width(listWidth).padding(end = priority.columnGap).fillMaxHeight()) {
                WorkoutList(selectedId = state.selectedWorkoutId, onSelect = state.onSelect)
            }
            VerticalDivider()
            // Weight gives the detail column whatever width the list column and divider leave.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                val id = state.selectedWorkoutId
                // Tips win over a selection, so the chosen workout is kept and shown again once
                // Tips is dismissed.
                when {
                    state.showTips -> TipsScreen(onDone = state.onDismissTips)
                    id != null -> WorkoutDetail(id, false, state.onClear)
                    else -> ChooseWorkoutEmpty()
                }
            }
        }
    }
}

/** Prompt shown in the detail column until a workout is chosen from the left. */
@Composable
private fun ChooseWorkoutEmpty() {
    Box(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(R.string.choose_a_workout),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

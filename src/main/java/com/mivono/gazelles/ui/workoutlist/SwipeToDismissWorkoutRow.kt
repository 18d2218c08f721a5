/*
 * Draws one history row inside a swipe-to-dismiss box and formats the row's date, mode and jump
 * count as text. The box's state drives deletion: a launched effect watches the box's current
 * value and calls the latest onDelete once the row rests swiped toward the start. Three private
 * formatters turn the workout's instant, mode and total into the strings the row shows.
 */
package com.mivono.gazelles.ui.workoutlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One workout row: its date and time, mode and total jumps, with a label while it is in
 * progress. Tapping calls onClick; swiping from end to start calls onDelete once the swipe
 * settles. While selection is enabled the row is selectable and highlighted when isSelected.
 */
@Composable
internal fun SwipeToDismissWorkoutRow(
    workout: Workout,
    isSelected: Boolean,
    selectionEnabled: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // Remembered at this row's place in composition, so it belongs to whichever workout the list
    // keys at that place.
    val dismissState = rememberSwipeToDismissBoxState()
    // The effect below keeps running across recompositions; reading through this state makes it
    // call the newest onDelete rather than the one captured at its launch.
    val currentOnDelete by rememberUpdatedState(onDelete)

    // The row is keyed by workout id, so once the deletion lands the row and its state leave the
    // list together.
    LaunchedEffect(dismissState.currentValue) {
        // Only EndToStart deletes; Settled does nothing, and StartToEnd is switched off on the
        // box.
        if (dismissState.currentValue == SwipeToDismissBoxValue.EndToStart) currentOnDelete()
    }

    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.errorContainer)
                    .padding(horizontal = 24.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // No content description, because the icon only decorates the background revealed
                // by the swipe.
                Icon(
                    Icons.Default.Delete,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onErrorContainer,
                )
            }
        },
        enableDismissFromStartToEnd = false,
    ) {
        // Unlike clickable, selectable also reports the selected state to accessibility services.
        val clickModifier = if (selectionEnabled) {
            Modifier.selectable(selected = isSelected, onClick = onClick)
        } else {
            Modifier.clickable(onClick = onClick)
        }
        ListItem(
            headlineContent = { Text(formatCreateTime(workout)) },
            modifier = clickModifier,
            supportingContent = {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(formatMode(workout.mode))
                    // Shows the summary's total across all sets, not the count of any single set.
                    Text(formatJumps(workout.summary.totalJumps))
                }
            },
            trailingContent = if (workout.isInProgress) {
                {
                    Text(
                        "In Progress",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else {
                null
            },
            colors = ListItemDefaults.colors(
                containerColor = if (isSelected) {
                    MaterialTheme.colorScheme.secondaryContainer
                } else {
                    MaterialTheme.colorScheme.surface
                },
            ),
        )
    }
}

/**
 * Formats in the device's current zone, so the same workout can show a different time after the
 * zone changes; the date uses the medium style and the time the short style.
 */
private fun formatCreateTime(workout: Workout): String =
    workout.createTime
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))

/** Same wording as the detail screen's mode row. */
private fun formatMode(mode: WorkoutMode): String =
    when (mode) {
        WorkoutMode.CONTINUOUS -> "Keep Jumping"
        WorkoutMode.IN_SETS -> "Sets with Rest"
    }

/**
 * Singular only for exactly one: 0 gives "0 jumps", 1 gives "1 jump" and 2 gives "2 jumps".
 */
private fun formatJumps(count: Int): String = if (count == 1) "1 jump" else "$count jumps"

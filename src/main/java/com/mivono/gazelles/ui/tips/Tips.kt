/*
 * Shows a scrollable screen of fixed advice for improving counting accuracy, one row per tip with
 * an icon and a sentence. The static tips list feeds a LazyColumn inside a scaffold. The top bar
 * depends on onDone: when it is null, the bar offers back navigation through the navigator, and
 * otherwise a Done button hands control to the caller.
 */
package com.mivono.gazelles.ui.tips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brightness7
import androidx.compose.material.icons.filled.DeviceThermostat
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.SquareFoot
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.mivono.gazelles.ui.layout.ReadingContentMaxWidth
import com.mivono.gazelles.ui.navigation.LocalNavigator
import com.mivono.pebble.ListRow
import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.PebbleTopBar
import com.mivono.pebble.Section

/**
 * Pairs an icon with its tip sentence so each row can be built from one value.
 */
private data class Tip(
    val icon: ImageVector,
    val text: String,
)

/**
 * Rows appear in this list's order, so reordering or adding entries here changes the screen
 * directly.
 */
private val tips = listOf(
    Tip(Icons.Default.SquareFoot, "Swing your arms more. Small movements may be missed."),
    Tip(Icons.Default.PhoneAndroid, "Hold your phone steady for accurate counting."),
    Tip(Icons.Default.Brightness7, "Jump in a well-lit area for better detection."),
    Tip(Icons.Default.PersonOutline, "Keep your full body in the frame. The rope doesn't need to be visible."),
    Tip(Icons.Default.DeviceThermostat, "Overheating may affect counting accuracy. Let your device cool down."),
)

/**
 * The same padding is passed to both the Section and each ListRow.
 */
private val tipRowPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp)

@Composable
fun TipsScreen(onDone: (() -> Unit)? = null) {
    /**
     * The navigator is used only when onDone is null, through the back action.
     */
    val navigator = LocalNavigator.current

    MaterialBarsScaffold(
        topBar = {
            PebbleTopBar(
                title = "How to Improve Counting Accuracy",
                modifier = it,
                // Without an onDone callback the screen offers back navigation instead of a "Done" button
                onBackClick = if (onDone == null) { { navigator.popBackStack() } } else null,
            ) {
                // This uses the same condition as onBackClick, so the bar shows either the back
                // action or Done, never both.
                if (onDone != null) {
                    TextButton(onClick = onDone) { Text("Done") }
                }
            }
        },
        regularWidthFrame = ReadingContentMaxWidth,
    ) { contentPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
        ) {
            // All tips sit inside one outer lazy item, so the whole group is composed together
            // rather than one tip at a time.
            item {
                Section(contentPadding = tipRowPadding) {
                    tips.forEach { tip ->
                        item {
                            ListRow(
                                contentPadding = tipRowPadding,
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // With a null content description the icon is decorative, so
                                // accessibility services announce only the tip text.
                                Icon(
                                    imageVector = tip.icon,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.primary,
                                )
                                Text(text = tip.text, style = MaterialTheme.typography.bodyLarge)
                            }
                        }
                    }
                }
            }
        }
    }
}

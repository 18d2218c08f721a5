/*
 * Stand-in for the maker's own "pebble" UI component library, which can't be had. Only the
 * members the app's screens call are here, built on Material 3.
 */
package com.mivono.pebble

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A full-width row of the given padding and arrangement, its children centred vertically.
 * The padding defaults to the enclosing section's row padding.
 */
@Composable
fun ListRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = localItemContentPadding.current,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(16.dp),
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(contentPadding),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/**
 * A row with the label at the start and the value at the end.
 */
@Composable
fun LabeledContent(label: String, value: String) {
    ListRow {
        Text(label, modifier = Modifier.weight(1f))
        Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * A row with the title and the current value. Tapping anywhere on it lists the options by
 * valueText, and choosing one closes the list and calls onValueChange with it.
 */
@Composable
fun <T> Picker(
    title: String,
    value: String,
    options: List<T>,
    valueText: (T) -> String,
    onValueChange: (T) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }

    Box {
        ListRow(modifier = Modifier.clickable(role = Role.DropdownList) { expanded = true }) {
            Text(title, modifier = Modifier.weight(1f))
            Text(value, color = MaterialTheme.colorScheme.primary)
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(valueText(option)) },
                    onClick = {
                        expanded = false
                        onValueChange(option)
                    },
                )
            }
        }
    }
}

/**
 * A row with the label and a Switch; the whole row toggles, so tapping the label or the switch
 * calls onCheckedChange with the opposite of checked.
 */
@Composable
fun Toggle(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    ListRow(
        modifier = Modifier.toggleable(
            value = checked,
            role = Role.Switch,
            onValueChange = onCheckedChange,
        ),
    ) {
        Text(label, modifier = Modifier.weight(1f))
        // No handler of its own: taps on the switch reach the row's toggleable.
        Switch(checked = checked, onCheckedChange = null)
    }
}

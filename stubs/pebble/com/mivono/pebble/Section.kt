/*
 * Stand-in for the maker's own "pebble" UI component library, which can't be had. Only the
 * members the app's screens call are here, built on Material 3.
 */
package com.mivono.pebble

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp

/** Padding of a row when no [Section] provides one. */
private val DefaultItemContentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)

/**
 * The padding every row of the enclosing [Section] uses, so its rows line up alike.
 */
val localItemContentPadding = compositionLocalOf { DefaultItemContentPadding }

/**
 * Receiver of a [Section]'s content; each [item] adds one row.
 */
interface SectionScope {
    fun item(content: @Composable () -> Unit)
}

private class SectionItems : SectionScope {
    val items = mutableListOf<@Composable () -> Unit>()

    override fun item(content: @Composable () -> Unit) {
        items += content
    }
}

/**
 * A group of rows on a card, with an optional title above it and a divider between rows.
 * The content only collects rows, so ifs and loops may wrap its item calls; the rows are then
 * composed in order with contentPadding provided through [localItemContentPadding].
 */
@Composable
fun Section(
    title: String? = null,
    contentPadding: PaddingValues = DefaultItemContentPadding,
    content: SectionScope.() -> Unit,
) {
    val items = SectionItems().apply(content).items
    val dividerIndent = contentPadding.calculateStartPadding(LocalLayoutDirection.current)

    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        if (title != null) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
        Card(modifier = Modifier.fillMaxWidth()) {
            CompositionLocalProvider(localItemContentPadding provides contentPadding) {
                items.forEachIndexed { index, item ->
                    if (index > 0) {
                        HorizontalDivider(modifier = Modifier.padding(start = dividerIndent))
                    }
                    item()
                }
            }
        }
    }
}

package com.mivono.gazelles.ui.layout

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.emptyFlow

/**
 * The split decision and the list column's width, taken from the window's fold.
 * columnEnd is the right edge of a separating vertical fold, or null when the window has none;
 * columnGap is then the fold's width, so the list ends at the fold and the hinge is the gap.
 */
@Immutable
class FoldChoice(
    private val columnEnd: Dp?,
    val columnGap: Dp,
) {
    /**
     * A separating vertical fold always splits the window; otherwise the width decides.
     */
    fun showsSidebar(wide: Boolean): Boolean = columnEnd != null || wide

    /**
     * The list column reaches past the fold's hinge when there is one; otherwise it keeps the
     * width asked for.
     */
    fun columnWidth(width: Dp): Dp = columnEnd ?: width
}

/**
 * Follows the activity's window layout through androidx.window. Until the first layout arrives,
 * and without an activity, the window counts as having no fold.
 */
@Composable
fun rememberFoldChoice(): FoldChoice {
    val activity = LocalActivity.current
    val density = LocalDensity.current
    val layoutInfo by remember(activity) {
        if (activity == null) {
            emptyFlow()
        } else {
            WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)
        }
    }.collectAsState(initial = null as WindowLayoutInfo?)

    // Only a fold that separates the window into a left and a right part counts; a horizontal or
    // non-separating fold leaves the width to decide.
    val fold = layoutInfo?.displayFeatures
        ?.filterIsInstance<FoldingFeature>()
        ?.firstOrNull { it.isSeparating && it.orientation == FoldingFeature.Orientation.VERTICAL }

    return remember(fold, density) {
        if (fold == null) {
            FoldChoice(columnEnd = null, columnGap = 0.dp)
        } else {
            with(density) {
                FoldChoice(
                    columnEnd = fold.bounds.right.toDp(),
                    columnGap = fold.bounds.width().toDp(),
                )
            }
        }
    }
}

/*
 * Maps the palette onto Material 3 light and dark color schemes and wraps content in MaterialTheme
 * with the shared Typography. GazellesTheme picks a scheme from darkTheme, which defaults to the
 * system setting, and outside edit mode sets the bar icon contrast on the hosting window after
 * each composition.
 */
package com.mivono.gazelles.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Cards map to the lowest, low and default container slots, while high and highest get
 * progressively darker greys on the grouped background.
 */
private val LightColorScheme = lightColorScheme(
    primary = IosBlue,
    onPrimary = Color.White,
    secondary = SecondaryLabel,
    background = GroupedBackground,
    surface = GroupedBackground,
    onSurface = Color.Black,
    onSurfaceVariant = SecondaryLabel,
    error = IosRed,
    outline = Color(0xFFC6C6C8),
    surfaceContainerLowest = GroupedCard,
    surfaceContainer = GroupedCard,
    surfaceContainerHigh = Color(0xFFE5E5EA),
    surfaceContainerHighest = Color(0xFFD1D1D6),
    surfaceContainerLow = GroupedCard,
)

private val DarkColorScheme = darkColorScheme(
    primary = IosBlueDark,
    onPrimary = Color.White,
    secondary = SecondaryLabel,
    background = GroupedBackgroundDark,
    surface = GroupedBackgroundDark,
    onSurface = Color.White,
    onSurfaceVariant = SecondaryLabel,
    error = IosRedDark,
    outline = Color(0xFF3A3A3C),
    surfaceContainerLowest = GroupedCardDark,
    surfaceContainer = GroupedCardDark,
    surfaceContainerHigh = Color(0xFF2C2C2E),
    surfaceContainerHighest = Color(0xFF3A3A3C),
    surfaceContainerLow = GroupedCardDark,
)

@Composable
fun GazellesTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // Skipped in edit mode, such as IDE previews, where there is no Activity window to configure.
    if (!view.isInEditMode) {
        SideEffect {
            // Precondition: the view's context must itself be an Activity, or this cast throws.
            val window = (view.context as Activity).window
            val controller = WindowCompat.getInsetsController(window, view)
            // Status bar icons follow theme: dark icons in light mode, light in dark.
            controller.isAppearanceLightStatusBars = !darkTheme
            // Navigation bar icons get the same inverted flag, so both bars follow the chosen
            // scheme even when darkTheme overrides the system setting.
            controller.isAppearanceLightNavigationBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content,
    )
}

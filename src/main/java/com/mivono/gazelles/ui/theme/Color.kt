/*
 * Defines the app's fixed palette as Compose colors, with each accent paired with a dark-mode
 * variant, plus grouped background, card and secondary-label shades, and composable helpers that
 * pick a status accent at call time.
 */
package com.mivono.gazelles.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// iOS inspired palette — system colors, light/dark variants.
val IosBlue = Color(0xFF007AFF)
val IosBlueDark = Color(0xFF0A84FF)
val IosGreen = Color(0xFF34C759)
val IosGreenDark = Color(0xFF30D158)
val IosOrange = Color(0xFFFF9500)
val IosOrangeDark = Color(0xFFFF9F0A)
val IosRed = Color(0xFFFF3B30)
val IosRedDark = Color(0xFFFF453A)

val GroupedBackground = Color(0xFFF2F2F7)
val GroupedBackgroundDark = Color(0xFF000000)
val GroupedCard = Color(0xFFFFFFFF)
val GroupedCardDark = Color(0xFF1C1C1E)
val SecondaryLabel = Color(0xFF8E8E93)

/** Status colors that flip slightly for dark mode. */
@Composable
fun statusGreen(): Color = if (isSystemInDarkTheme()) IosGreenDark else IosGreen

/**
 * Like statusGreen, this reads the system setting rather than any darkTheme argument, so it
 * ignores an override passed to GazellesTheme.
 */
@Composable
fun statusOrange(): Color = if (isSystemInDarkTheme()) IosOrangeDark else IosOrange

package com.mivono.gazelles

import androidx.compose.runtime.Composable
import com.mivono.gazelles.ui.navigation.NavGraph
import com.mivono.gazelles.ui.theme.GazellesTheme

/**
 * The app's content: the navigation graph under the app theme.
 */
@Composable
fun App() {
    GazellesTheme {
        NavGraph()
    }
}

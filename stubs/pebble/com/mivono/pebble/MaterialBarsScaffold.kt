/*
 * Stand-in for the maker's own "pebble" UI component library, which can't be had. Only the
 * members the app's screens call are here, built on Material 3.
 */
package com.mivono.pebble

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A Material 3 Scaffold whose top bar is handed the Modifier to lay itself out with.
 * When regularWidthFrame is given, the content is at most that wide and centred on wider windows;
 * the content still gets the scaffold's insets as its PaddingValues.
 */
@Composable
fun MaterialBarsScaffold(
    topBar: @Composable (Modifier) -> Unit,
    snackbarHost: @Composable () -> Unit = {},
    regularWidthFrame: Dp? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = { topBar(Modifier) },
        snackbarHost = snackbarHost,
    ) { padding ->
        if (regularWidthFrame == null) {
            content(padding)
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                Box(modifier = Modifier.widthIn(max = regularWidthFrame).fillMaxSize()) {
                    content(padding)
                }
            }
        }
    }
}

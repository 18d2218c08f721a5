package com.mivono.gazelles.ui.navigation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

/**
 * 提供全局 NavHostController 的 CompositionLocal，
 * 让任意 Composable 都能直接获取导航句柄。
 * 未提供时读取会抛出 IllegalStateException。
 */
val LocalNavigator = staticCompositionLocalOf<NavHostController> {
    // Static local: replacing the controller recomposes the whole provided subtree.
    error("No NavHostController provided.")
}

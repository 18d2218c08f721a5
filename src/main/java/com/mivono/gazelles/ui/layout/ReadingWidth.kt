/*
 * Caps reading content at 680dp wide and centres it on large screens, while narrower screens are
 * filled edge to edge; the outer box fills the whole area and pins the inner box to the top
 * centre.
 */
package com.mivono.gazelles.ui.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 阅读型页面内容实际最大宽度 */
val ReadingContentMaxWidth = 680.dp

/**
 * 阅读型页面在平板等大屏上，内容区限制最大宽度并居中显示。
 * 屏幕宽度不超过上限时不受影响（始终填满）。
 */
@Composable
fun ReadingWidth(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Because widthIn(max) comes before fillMaxWidth, it bounds the fill: on a 1000dp-wide
        // screen the inner box is 680dp wide, and on a 400dp screen it is 400dp.
        Box(
            modifier = Modifier
                .widthIn(max = ReadingContentMaxWidth)
                .fillMaxWidth()
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

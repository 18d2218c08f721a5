package com.mivono.gazelles

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith

/** Base of the tests that drive the whole app, started through MainActivity, with [app]. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    protected val app by lazy { AppDriver(rule) }

    @After
    fun closeApp() = app.close()

    /** Marks the tips as shown on an earlier start, so the app opens on the list. */
    protected fun tipsSeenBefore() {
        app.context.getSharedPreferences("gazelles", 0).edit().putBoolean("tips_shown", true).commit()
    }
}

package com.mivono.gazelles

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mivono.gazelles.data.local.AppDatabase
import com.mivono.gazelles.data.repository.RoomWorkoutRepository
import com.mivono.gazelles.data.repository.WorkoutRepository
import com.mivono.gazelles.di.DatabaseModule
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app under Robolectric as a user would: starts MainActivity through GazellesApp, taps,
 * swipes, answers the camera permission request and lets time pass, and prints what the screen
 * shows. Used by the tests and by [AppStart].
 */
class AppDriver(private val rule: ComposeTestRule) {
    val context: Context = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    /** A second handle on the app's database file, for arranging and checking stored workouts. */
    val store: WorkoutRepository by lazy {
        database = DatabaseModule.provideDatabase(context)
        RoomWorkoutRepository(database!!.workoutDao())
    }
    private var database: AppDatabase? = null
    private var answeredRequest: Any? = null

    fun launch(): AppDriver {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
        return this
    }

    /** Ends the activity and starts it again, as the next start of the app in the same run. */
    fun restart(): AppDriver {
        scenario?.close()
        return launch()
    }

    /** Recreates the activity, as a rotation or a fold does; the new one takes the current qualifiers. */
    fun recreate(): AppDriver {
        scenario!!.recreate()
        settle()
        return this
    }

    fun close() {
        scenario?.close()
        database?.close()
    }

    private fun showing(text: String) = hasText(text) or hasContentDescription(text)

    fun shows(text: String): Boolean =
        rule.onAllNodes(showing(text), useUnmergedTree = true)
            .fetchSemanticsNodes().isNotEmpty()

    fun tap(text: String): AppDriver {
        val target = clickable(text)
        // A control below the fold is scrolled into view first, as a user would.
        runCatching { target.performScrollTo() }
        target.performClick()
        settle()
        return this
    }

    /** Swipes the first row that shows [text]; the list is newest first. */
    fun swipe(text: String): AppDriver {
        rule.onAllNodes(showing(text)).onFirst().performTouchInput { swipeLeft() }
        settle()
        return this
    }

    fun back(): AppDriver {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle()
        return this
    }

    /** Taps the first node that shows [text] and can be clicked, itself or through an ancestor. */
    private fun clickable(text: String): SemanticsNodeInteraction {
        val nodes = rule.onAllNodes(showing(text), useUnmergedTree = true)
        return nodes.fetchSemanticsNodes().indices.map { nodes[it] }.firstOrNull {
            it.fetchSemanticsNode().config.contains(SemanticsActions.OnClick)
        } ?: rule.onNode(showing(text))
    }

    /**
     * Answers the camera permission request the app is waiting on, as a user tapping Allow (or
     * Don't allow) would. Returns false when nothing was asked.
     */
    fun answerPermission(granted: Boolean): Boolean {
        var answered = false
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission ?: return@onActivity
            if (request === answeredRequest || Manifest.permission.CAMERA !in request.requestedPermissions) {
                return@onActivity
            }
            answeredRequest = request
            if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(
                request.requestCode,
                request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { result },
            )
            answered = true
        }
        settle()
        return answered
    }

    /**
     * Lets [millis] of time pass in steps: the camera stand-in's frames keep coming in real time,
     * and the main looper's clock (the session's timers) moves with it. The steps are short, as
     * each frame's pose comes back on the main looper: the analyzer takes no new frame before.
     */
    fun advance(millis: Long): AppDriver {
        var left = millis
        while (left > 0) {
            val step = minOf(left, 10L)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // Compose's own clock moves too, so the screen follows the session as it goes: a new
            // set's camera shows when the set starts, and the rest's countdown ring runs.
            rule.mainClock.advanceTimeBy(step)
            left -= step
        }
        settle()
        return this
    }

    /** Moves the main looper's clock on by [millis] at once, with no real time passing. */
    fun passTime(millis: Long): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        settle()
        return this
    }

    /**
     * Waits in real time, running what falls due on the main looper (its clock stays put), until
     * [condition] holds.
     */
    fun waitFor(what: String, timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what. Screen:\n${screen()}" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
        }
    }

    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
    }

    /**
     * The texts and controls on screen, in reading order (top to bottom, then start to end): the
     * window first, then any dialog or menu over it.
     */
    fun screen(): String = rule.onAllNodes(isRoot()).fetchSemanticsNodes().joinToString("") { root ->
        val lines = mutableListOf<Pair<SemanticsNode, String>>()
        collect(root, lines)
        lines.sortedWith(compareBy({ it.first.positionInRoot.y }, { it.first.positionInRoot.x }))
            .joinToString("") { it.second + "\n" }
    }

    private fun collect(node: SemanticsNode, lines: MutableList<Pair<SemanticsNode, String>>) {
        val config = node.config
        val words = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
            config.getOrNull(SemanticsProperties.EditableText)?.text,
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        ).filter { it.isNotBlank() }
        val marks = listOfNotNull(
            config.getOrNull(SemanticsProperties.Role)?.toString()?.lowercase()
                ?: "tap".takeIf { config.contains(SemanticsActions.OnClick) },
            when (config.getOrNull(SemanticsProperties.ToggleableState)) {
                ToggleableState.On -> "on"
                ToggleableState.Off -> "off"
                else -> null
            },
            "selected".takeIf { config.getOrNull(SemanticsProperties.Selected) == true },
            "disabled".takeIf { config.contains(SemanticsProperties.Disabled) },
            "progress".takeIf { config.contains(SemanticsProperties.ProgressBarRangeInfo) },
        )
        if (words.isNotEmpty() || marks.any { it != "tap" }) {
            val prefix = if (marks.isEmpty()) "" else marks.joinToString(", ", "[", "] ")
            lines += node to prefix + words.joinToString(" | ")
        }
        node.children.forEach { collect(it, lines) }
    }
}

package com.mivono.gazelles

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The app's start (README): Robolectric, its host here, starts MainActivity through GazellesApp
 * and the real graph with the stand-ins, and prints the screen. Then it reads commands, one per
 * line, and prints the screen after each: `tap <text>`, `swipe <text>` (from end to start),
 * `back`, `wait <seconds>`, `quit`; typed, or from the file that gazelles.start.script names. The camera permission is granted when the app asks for it, as a
 * user tapping Allow would. Not a test: the test run leaves it out, as it doesn't end in *Test.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val app = AppDriver(rule).launch()
        show(app)
        val script = System.getProperty("gazelles.start.script").orEmpty()
        val input = if (script.isEmpty()) System.`in`.bufferedReader() else File(script).bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "").trim()
            try {
                when (command) {
                    "tap" -> app.tap(argument)
                    "swipe" -> app.swipe(argument)
                    "back" -> app.back()
                    "wait" -> app.advance((argument.toDouble() * 1000).toLong())
                    "quit" -> break
                    else -> println("Commands: tap <text>, swipe <text>, back, wait <seconds>, quit")
                }
                // A short beat after each command, so the screen has caught up when it is printed.
                app.advance(300)
            } catch (e: Throwable) {
                println("Can't $line: ${e.message?.lineSequence()?.first()}")
            }
            show(app)
        }
        app.close()
    }

    private fun show(app: AppDriver) {
        if (app.answerPermission(granted = true)) {
            println("(The app asked for the camera: Allow)")
            app.advance(300)
        }
        println("---- screen ----")
        print(app.screen())
        println("----------------")
        System.out.flush()
    }
}

package com.mivono.gazelles

import java.io.File
import org.junit.Test

/**
 * The app's start (README): Robolectric, its host here, starts MainActivity through GazellesApp
 * and the real graph with the stand-ins, and prints the screen. Then it reads commands, one per
 * line, typed or from the file that gazelles.start.script names, and prints the screen after
 * each: `tap <text>`, `swipe <text>` (from end to start), `back`, `wait <seconds>`, `quit`. The
 * camera permission is granted when the app asks for it, as a user tapping Allow would. Not a
 * test: the test run leaves it out, as its name doesn't end in Test.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        app.launch()
        show()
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
            show()
        }
    }

    private fun show() {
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

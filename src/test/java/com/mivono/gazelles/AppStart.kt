package com.mivono.gazelles

import java.io.File
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The app's start (README): Robolectric, its host here, starts MainActivity through GazellesApp
 * and the real graph with the stand-ins, and prints the screen. Then it reads commands, one per
 * line, typed or from the file that gazelles.start.script names, and prints the screen after
 * each: `tap <text>`, `swipe <text>` (from end to start), `back`, `wait <seconds>`, `quit`. The
 * camera permission is granted when the app asks for it, as a user tapping Allow would. The
 * device's screen can be given as Robolectric qualifiers in gazelles.start.screen (for example
 * `w1000dp-h800dp`). Not a test: the test run leaves it out, as its name doesn't end in Test.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        val screen = System.getProperty("gazelles.start.screen").orEmpty()
        if (screen.isNotEmpty()) RuntimeEnvironment.setQualifiers(screen)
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
                // The message's first line names the failed action, the next ones the reason; any
                // dump of the nodes found is left out.
                val reason = e.message.orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }
                    .takeWhile { !it.startsWith("Nodes found") }
                println("Can't $line: ${reason.joinToString(" ")}")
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

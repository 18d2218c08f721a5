package com.mivono.gazelles.counting.engine

class JumpCounter {

    var jumpCount = 0
        private set

    var interruptionCount = 0
        private set

    private var continuousRopeJumpCount = 0

    fun jump() {
        jumpCount++
        continuousRopeJumpCount++
    }

    /**
     * Only a streak of exactly one jump is undone and counted as an interruption; any interruption
     * ends the streak.
     */
    fun interrupt() {
        if (continuousRopeJumpCount == 1) {
            interruptionCount++
            jumpCount--
        }
        continuousRopeJumpCount = 0
    }
}

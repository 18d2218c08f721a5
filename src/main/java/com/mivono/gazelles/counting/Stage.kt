/*
 * Phases of a session; the reducer's Tick handling does nothing in COMPLETED.
 */
package com.mivono.gazelles.counting

/**
 * 会话所处的阶段。
 */
enum class Stage {
    COUNTDOWN,
    COUNTING,
    REST,
    COMPLETED
}

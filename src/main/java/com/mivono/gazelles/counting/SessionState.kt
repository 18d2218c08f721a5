package com.mivono.gazelles.counting

import java.time.Instant
import java.util.UUID

/**
 * 运动计数会话的完整状态。
 */
data class SessionState(
    val stage: Stage = Stage.COUNTDOWN,
    val queueState: QueueState = QueueState.PROCESSING,
    val currentSet: Int = 1,
    val timeRemaining: Double = 0.0,
    val phaseEndTime: Instant? = null,
    val phaseDuration: Double = 0.0,
    val phaseId: String = UUID.randomUUID().toString(),
    val continuousDuration: Double = 0.0,
    val totalSets: Int = 1,
    val durationPerSet: Int = 0,
    val restTimeBetweenSets: Int = 0,
    val countdownDuration: Int = 0,
    val isContinuousMode: Boolean = false
) {
    /** 最后一组（或连续模式）计时结束后队列正在收尾 */
    val isLastSetDraining: Boolean
        get() = queueState == QueueState.DRAINING && stage == Stage.COUNTING &&
                (currentSet >= totalSets || isContinuousMode)

    /**
     * 是否显示跳过按钮：休息时间结束但队列仍在 drain 时显示。
     */
    val showSkipButton: Boolean
        get() = stage == Stage.REST && queueState == QueueState.DRAINING && timeRemaining <= 0.0
}

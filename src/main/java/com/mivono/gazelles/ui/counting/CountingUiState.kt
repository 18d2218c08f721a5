/*
 * Holds one immutable snapshot of a counting screen's state: jump count, stage, set progress,
 * countdown and rest timers, processing-queue status, display flags and pose-time statistics.
 */
package com.mivono.gazelles.ui.counting

import com.mivono.gazelles.counting.QueueState
import com.mivono.gazelles.counting.Stage

/**
 * Every field has a default, so an instance built with no arguments starts in the countdown stage
 * on set 1 of 1, with all counters and timers at zero.
 */
data class CountingUiState(
    val jumpCount: Int = 0,
    val stage: Stage = Stage.COUNTDOWN,
    val currentSet: Int = 1,
    val totalSets: Int = 1,
    val countdownRemaining: Int = 0,
    val setRemaining: Int = 0,
    val restRemaining: Int = 0,
    val restDuration: Int = 0,
    val restPhaseId: String = "",
    val continuousDuration: Int = 0,
    val isProcessingBehind: Boolean = false,
    val queueDepth: Int = 0,
    val queueState: QueueState = QueueState.PROCESSING,
    val isContinuousMode: Boolean = false,
    val isLastSetDraining: Boolean = false,
    val showSkipButton: Boolean = false,
    val showStats: Boolean = false,
    val currentPoseTime: Double = 0.0,
    val avgPoseTime: Double = 0.0,
    val minPoseTime: Double = 0.0,
    val maxPoseTime: Double = 0.0,
)

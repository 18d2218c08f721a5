package com.mivono.gazelles.ui.counting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mivono.gazelles.counting.QueueState
import com.mivono.gazelles.counting.Stage

// Shared composable lambdas of the counting screen and its preview states.
@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
@SuppressWarnings(
    "MagicNumber",
    "UnusedPrivateMember",
    "FunctionNaming",
)
/**
 * Each member holds one composable lambda that is created once and reused, so recompositions
 * receive the same instance each time.
 */
internal object `ComposableSingletons$CountingKt` {
    /**
     * Takes the Boolean that the slot supplies and draws nothing.
     */
    internal val `lambda$544133092` =
        @Composable
        { _: Boolean -> }

    internal val `lambda$_1228810114` =
        @Composable
        {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Take a Break",
            )
        }

    internal val `lambda$_145863622` =
        @Composable
        { _: RowScope ->
            Text("Stop")
        }

    internal val `lambda$_1509896066` =
        @Composable
        { _: RowScope ->
            Text("Skip Remaining Count")
        }

    internal val `lambda$151981761` =
        @Composable
        { _: RowScope ->
            Text("Skip Remaining Count")
        }

    /**
     * The Boolean argument is ignored, so the placeholder looks the same for either value.
     */
    internal val `lambda$1529949843` =
        @Composable
        { _: Boolean ->
            CameraPlaceholder()
        }

    internal val `lambda$854378285` =
        @Composable
        {
            // Countdown preview at set 1 of 3 with 3 seconds left. Every field not named here
            // keeps its CountingUiState default.
            val previewUi =
                CountingUiState(
                    stage = Stage.COUNTDOWN,
                    currentSetNumber = 1,
                    totalSets = 3,
                    countdownSecondsRemaining = 3,
                )

            CountingLayout(uiState = previewUi, onAction = {},
                cameraPlaceholder = `lambda$1529949843`,
            )
        }

    internal val `lambda$185963348` =
        @Composable
        { _: Boolean ->
            CameraPlaceholder()
        }

    internal val `lambda$1883164782` =
        @Composable
        {
            val previewUi =
                CountingUiState(
                    totalReps = 42,
                    stage = Stage.COUNTING,
                    currentSetNumber = 2,
                    totalSets = 3,
                    currentSetCount = 25,
                )

            CountingLayout(uiState = previewUi, onAction = {},
                cameraPlaceholder = `lambda$185963348`,
            )
        }

    internal val `lambda$1439764672` =
        @Composable
        { _: Boolean ->
            CameraPlaceholder()
        }

    internal val `lambda$_1882290842` =
        @Composable
        {
            // No set number or set total is given, so those keep their defaults. This preview
            // shows 128 total reps at 95% confidence with the camera panel expanded.
            val previewUi =
                CountingUiState(
                    totalReps = 128,
                    stage = Stage.COUNTING,
                    confidencePercent = 95,
                    isCameraPanelExpanded = true,
                )

            CountingLayout(uiState = previewUi, onAction = {},
                cameraPlaceholder = `lambda$1439764672`,
            )
        }

    internal val `lambda$1835818712` =
        @Composable
        {
            // No cameraPlaceholder is passed here, so CountingLayout uses its own default for that
            // slot.
            val previewUi =
                CountingUiState(
                    totalReps = 56,
                    stage = Stage.REST,
                    currentSetNumber = 1,
                    totalSets = 3,
                    restSecondsRemaining = 30,
                    targetItymSec = "preview-rest",
                )

            CountingLayout(uiState = previewUi, onAction = {},
            )
        }

    internal val `lambda$665351192` =
        @Composable
        { _: Boolean ->
            CameraPlaceholder()
        }

    internal val `lambda$_1932414670` =
        @Composable
        {
            // Counting is paused on the last set, 3 of 3, while a draining queue still holds 12
            // frames.
            val previewUi =
                CountingUiState(
                    totalReps = 73,
                    stage = Stage.COUNTING,
                    currentSetNumber = 3,
                    totalSets = 3,
                    queuedFrameCount = 12,
                    queueState = QueueState.DRAINING,
                    isCountingPaused = true,
                )

            CountingLayout(uiState = previewUi, onAction = {},
                cameraPlaceholder = `lambda$665351192`,
            )
        }

    internal val `lambda$_1247366368` =
        @Composable
        { _: Boolean ->
            CameraPlaceholder()
        }

    internal val `lambda$_715248186` =
        @Composable
        {
            // This preview sets the falling-behind flag and has 45 frames queued.
            val previewUi =
                CountingUiState(
                    totalReps = 15,
                    stage = Stage.COUNTING,
                    currentSetNumber = 1,
                    totalSets = 3,
                    currentSetCount = 18,
                    isFallingBehind = true,
                    queuedFrameCount = 45,
                )

            CountingLayout(uiState = previewUi, onAction = {},
                cameraPlaceholder = `lambda$_1247366368`,
            )
        }

    internal val `lambda$204073200` =
        @Composable
        { _: Boolean ->
            CameraPlaceholder()
        }

    internal val `lambda$_872921206` =
        @Composable
        {
            // Holds the same values as the other set 2 of 3 counting preview, with 42 total reps
            // and 25 in the current set.
            val previewUi =
                CountingUiState(
                    totalReps = 42,
                    stage = Stage.COUNTING,
                    currentSetNumber = 2,
                    totalSets = 3,
                    currentSetCount = 25,
                )

            CountingLayout(uiState = previewUi, onAction = {},
                cameraPlaceholder = `lambda$204073200`,
            )
        }

    internal val `lambda$_186332757` =
        @Composable
        {
            // Same rest state as the other rest preview, including the default camera slot.
            val previewUi =
                CountingUiState(
                    totalReps = 56,
                    stage = Stage.REST,
                    currentSetNumber = 1,
                    totalSets = 3,
                    restSecondsRemaining = 30,
                    targetItymSec = "preview-rest",
                )

            CountingLayout(uiState = previewUi, onAction = {},
            )
        }
}

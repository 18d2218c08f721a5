/*
 * Runs the camera screen of a counting session. It asks for camera permission, keeps the display
 * awake, passes view-model events to the navigator, and draws the screen from the collected
 * CountingUiState. Counting collects the state and hands it to CountingContent, which fills the
 * camera slot of CountingLayout. CountingLayout then picks the rest overlay, a landscape body or a
 * portrait body from the stage and the screen shape. Camera frames go from CameraPreview through
 * bindCamera to FrameProcessor.enqueueFrame on one worker thread. User input goes back to the view
 * model as CountingAction values through onAction, and onCameraReady reports a successful camera
 * bind.
 */
package com.mivono.gazelles.ui.counting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.mivono.gazelles.counting.QueueState
import com.mivono.gazelles.counting.Stage
import com.mivono.gazelles.counting.engine.FrameProcessor
import com.mivono.gazelles.ui.navigation.LocalNavigator
import com.mivono.gazelles.ui.theme.GazellesTheme
import com.mivono.gazelles.ui.theme.statusOrange
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Entry composable for the screen. The camera UI is composed only after the permission result
 * comes back true; until then, or on denial, only a message is shown.
 */
@Composable
fun Counting(viewModel: CountingViewModel = hiltViewModel()) {
    val navigator = LocalNavigator.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keep screen on while counting
    DisposableEffect(Unit) {
        // The as? cast gives null when the context is not an Activity. In that case neither flag
        // call runs and the screen may dim as usual.
        val activity = context as? Activity
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Clearing the flag when Counting leaves composition lets the display sleep again after
        // the user leaves this screen.
        onDispose {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Keyed on Unit, so collection starts once when Counting enters composition and is cancelled
    // when it leaves. Each event emitted in that window goes to the collector built from the
    // navigator.
    LaunchedEffect(Unit) {
        viewModel.events.collect(CountingEventCollector(navigator))
    }

    // This is plain remember, so recreating the activity resets the flag to false. The permission
    // LaunchedEffect below then runs again and asks afresh.
    var permissionGranted by remember { mutableStateOf(false) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> permissionGranted = granted }

    // Runs once per entry into composition. When the permission is already held, the
    // RequestPermission contract returns true without showing a dialog, so the content appears
    // almost at once.
    LaunchedEffect(Unit) {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    if (permissionGranted) {
        CountingContent(
            uiState = uiState,
            onAction = viewModel::onAction,
            frameProcessor = viewModel.frameProcessor,
            useFrontCamera = viewModel.useFrontCamera,
            onCameraReady = viewModel::onCameraReady,
        )
    } else {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Camera permission is required")
        }
    }
}

/**
 * Passes the view model's camera dependencies into CountingLayout's camera slot, so CountingLayout
 * itself needs no camera types. The previews rely on this and call it with the default empty slot.
 */
@Composable
fun CountingContent(
    uiState: CountingUiState,
    onAction: (CountingAction) -> Unit,
    frameProcessor: FrameProcessor,
    useFrontCamera: Boolean,
    onCameraReady: () -> Unit,
) {
    CountingLayout(
        uiState = uiState,
        onAction = onAction,
        cameraContent = { showCamera ->
            if (showCamera || uiState.isLastSetDraining) {
                CameraPreview(
                    frameProcessor = frameProcessor,
                    useFrontCamera = useFrontCamera,
                    onCameraReady = onCameraReady,
                )
            }
        },
    )
}

/**
 * Builds the Scaffold. The top bar changes with continuous or set mode and with the stage. The
 * body is chosen in order: REST first, then landscape, then portrait.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CountingLayout(
    uiState: CountingUiState,
    onAction: (CountingAction) -> Unit,
    cameraContent: @Composable (showLive: Boolean) -> Unit = {},
) {
    // Only COUNTING and COUNTDOWN show the live camera. Every other stage tells the slot to hide
    // it.
    val showCamera = uiState.stage == Stage.COUNTING || uiState.stage == Stage.COUNTDOWN
    val configuration = LocalConfiguration.current
    // Orientation is inferred from configuration dp sizes. A square screen with equal sides counts
    // as portrait.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (uiState.isContinuousMode) {
                        Text("Keep Jumping")
                    } else {
                        // In set mode the title shows progress, for example "Set 2/3".
                        Text("Set ${uiState.currentSet}/${uiState.totalSets}")
                    }
                },
                navigationIcon = {
                    if (!uiState.isContinuousMode) {
                        // The pause button exists only in set mode, because continuous mode has no
                        // sets to break between.
                        IconButton(onClick = { onAction(CountingAction.OnTakeBreakClick) }) {
                            Icon(
                                imageVector = Icons.Filled.Pause,
                                contentDescription = "Take a break",
                            )
                        }
                    }
                },
                actions = {
                    if (uiState.isContinuousMode && uiState.stage == Stage.COUNTING) {
                        // Continuous mode has no timer to end the session, so while counting the
                        // user ends it with this button, which sends OnStopClick.
                        Button(
                            onClick = { onAction(CountingAction.OnStopClick) },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.error,
                            ),
                        ) {
                            Icon(
                                imageVector = Icons.Filled.CheckCircle,
                                contentDescription = "I'm done counting",
                            )
                            Spacer(Modifier.width(4.dp))
                            Text("I'm done counting")
                        }
                    } else if (!uiState.isContinuousMode && uiState.stage == Stage.COUNTING) {
                        // Shows the time left in the set. For example, setRemaining 42 becomes
                        // "0:42". In set mode outside COUNTING, none of the three branches match
                        // and the action area stays empty.
                        Text(
                            formatTime(uiState.setRemaining),
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                    } else if (uiState.isContinuousMode && uiState.stage != Stage.COUNTING) {
                        // Rest / Countdown in continuous: show total duration
                        Text(
                            formatTime(uiState.continuousDuration),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                },
            )
        },
    ) { padding ->
        BoxWithConstraints(Modifier.fillMaxSize().padding(padding)) {
            // REST is checked before orientation. The rest overlay therefore fills the screen in
            // both orientations, and cameraContent is never called during rest, even while the
            // last set drains.
            if (uiState.stage == Stage.REST) {
                RestOverlay(
                    restDuration = uiState.restDuration,
                    restPhaseId = uiState.restPhaseId,
                    jumpCount = uiState.jumpCount,
                    queueDepth = uiState.queueDepth,
                    isFinishingCount = uiState.queueState == QueueState.DRAINING,
                    showSkipButton = uiState.showSkipButton,
                    onSkip = { onAction(CountingAction.OnSkipRemainingCount) },
                )
            } else if (isLandscape) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The square side is the shorter box side minus 48dp. For example, a box of
                    // 800 by 400 dp gives 400 - 48 = 352dp. coerceAtLeast(0.dp) keeps the size
                    // from going negative when the box is under 48dp.
                    val landscapeCameraSize = minOf(
                        this@BoxWithConstraints.maxWidth,
                        this@BoxWithConstraints.maxHeight,
                    ) - 48.dp
                    // Landscape leaves out CountingStats. The jump count and the draining skip
                    // button therefore appear only in portrait.
                    CountingCamera(
                        uiState = uiState,
                        showCamera = showCamera,
                        cameraContent = cameraContent,
                        modifier = Modifier.size(landscapeCameraSize.coerceAtLeast(0.dp)),
                    )
                }
            } else {
                // The column scrolls so the stats below the camera stay reachable when the square
                // camera fills most of the height.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The max caps come before aspectRatio(1f), so the camera is a square of at
                    // most 480dp. On a 360dp-wide screen it is 360 by 360.
                    CountingCamera(
                        uiState = uiState,
                        showCamera = showCamera,
                        cameraContent = cameraContent,
                        modifier = Modifier
                            .widthIn(max = 480.dp)
                            .heightIn(max = 480.dp)
                            .aspectRatio(1f),
                    )
                    CountingStats(
                        uiState = uiState,
                        onAction = onAction,
                    )
                }
            }
        }
    }
}

/**
 * Stacks layers in a Box in this order: camera slot, black cover, countdown number, debug stats,
 * catching-up pill. Later children draw on top of earlier ones.
 */
@Composable
private fun CountingCamera(
    uiState: CountingUiState,
    showCamera: Boolean,
    cameraContent: @Composable (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        cameraContent(showCamera)

        if (!showCamera && !uiState.isLastSetDraining) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black),
            )
        }

        // Countdown overlay
        if (uiState.stage == Stage.COUNTDOWN && uiState.countdownRemaining > 0) {
            // Created inside this branch, so the Animatable is kept only while the countdown
            // overlay stays composed. It starts new on the next countdown.
            val scale = remember { Animatable(1f) }
            // Restarts on every new countdownRemaining value. Each tick snaps to 1, grows to 1.5
            // over 500ms, then shrinks back over 300ms, for 800ms in total.
            LaunchedEffect(uiState.countdownRemaining) {
                scale.snapTo(1f)
                scale.animateTo(1.5f, tween(500))
                scale.animateTo(1f, tween(300))
            }
            Text(
                text = "${uiState.countdownRemaining}",
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer {
                        // Scaling happens in the graphics layer, so the pulse changes how the text
                        // is drawn but not its measured layout.
                        scaleX = scale.value
                        scaleY = scale.value
                    },
                color = Color.White,
                fontSize = 160.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // Debug stats overlay
        if (uiState.showStats) {
            DebugStatsOverlay(
                currentTime = uiState.currentPoseTime,
                avgTime = uiState.avgPoseTime,
                minTime = uiState.minPoseTime,
                maxTime = uiState.maxPoseTime,
                queueDepth = uiState.queueDepth,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp),
            )
        }

        // Hidden while the last set drains. In that state CountingStats shows the finishing
        // indicator with the queue depth instead.
        if (uiState.isProcessingBehind && !uiState.isLastSetDraining) {
            ProcessingBehindIndicator(
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 8.dp),
            )
        }
    }
}

/**
 * Shows the jump count under the camera in portrait. While the last set drains it also adds the
 * queue depth and a skip button.
 */
@Composable
private fun CountingStats(
    uiState: CountingUiState,
    onAction: (CountingAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A zero count is not shown during COUNTING. While draining, the count shows whatever the
        // stage is.
        if ((uiState.stage == Stage.COUNTING && uiState.jumpCount > 0) || uiState.isLastSetDraining) {
            Text(
                "${uiState.jumpCount}",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
        }

        if (uiState.isLastSetDraining) {
            Spacer(Modifier.height(8.dp))
            FinishingCountIndicator(uiState.queueDepth)
            Spacer(Modifier.height(12.dp))
            // Sends the same action as the skip button in RestDetails, so both draining paths are
            // handled in one place by the view model.
            Button(onClick = { onAction(CountingAction.OnSkipRemainingCount) }) {
                Text("Skip remaining count")
            }
        }
    }
}

/**
 * Hosts a PreviewView whose creation also starts camera binding. The camera result is reported
 * through onCameraReady, not through a return value.
 */
@Composable
private fun CameraPreview(
    frameProcessor: FrameProcessor,
    useFrontCamera: Boolean,
    onCameraReady: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // A single thread means analyzer callbacks, and so enqueueFrame calls, run one after another
    // and never overlap. The executor is remembered, so it stays the same across recompositions.
    val executor = remember { Executors.newSingleThreadExecutor() }
    // The factory is rebuilt whenever one of these keys changes, so it always captures the current
    // camera choice, processor and callback.
    val factory: (Context) -> PreviewView = remember(
        executor,
        frameProcessor,
        useFrontCamera,
        lifecycleOwner,
        onCameraReady,
    ) {
        { ctx: Context ->
            val previewView = PreviewView(ctx)
            // The provider arrives through a future. The listener runs on the main thread once the
            // future completes, which is after the factory has already returned the view.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
            cameraProviderFuture.addListener({
                bindCamera(
                    future = cameraProviderFuture,
                    useFrontCamera = useFrontCamera,
                    lifecycleOwner = lifecycleOwner,
                    onCameraReady = onCameraReady,
                    previewView = previewView,
                    executor = executor,
                    frameProcessor = frameProcessor,
                )
            }, ContextCompat.getMainExecutor(ctx))
            // The view is returned before any camera is bound. Its surface gets the preview stream
            // only when the listener's bindCamera runs.
            previewView
        }
    }

    AndroidView(factory = factory, modifier = Modifier.fillMaxSize())

    // Leaving composition (a rest, the session's end) unbinds the camera, so no frames come while
    // it is hidden, and ends the worker thread; the next set's preview binds a new pair.
    val context = LocalContext.current
    DisposableEffect(Unit) {
        onDispose {
            val future = ProcessCameraProvider.getInstance(context)
            future.addListener({
                future.get().unbindAll()
                executor.shutdown()
            }, ContextCompat.getMainExecutor(context))
        }
    }
}

/**
 * Called from the provider future's listener, so future.get() returns the finished provider at
 * once. Binds a preview and an analysis use case together to the given lifecycle owner.
 */
private fun bindCamera(
    future: ListenableFuture<ProcessCameraProvider>,
    useFrontCamera: Boolean,
    lifecycleOwner: LifecycleOwner,
    onCameraReady: () -> Unit,
    previewView: PreviewView,
    executor: ExecutorService,
    frameProcessor: FrameProcessor,
) {
    val provider = future.get()
    // Fully qualified because the simple name Preview already means the Compose preview annotation
    // imported in this file.
    val preview = androidx.camera.core.Preview.Builder().build().also {
        it.setSurfaceProvider(previewView.surfaceProvider)
    }

    // KEEP_ONLY_LATEST makes CameraX hold only the newest waiting frame while the analyzer is
    // busy, dropping older ones rather than queueing them.
    val imageAnalysis = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
        .also {
            // The analyzer does not close the proxy. CameraX sends no more frames until each
            // delivered proxy is closed, so frame flow depends on that happening after
            // enqueueFrame.
            it.setAnalyzer(executor) { imageProxy ->
                frameProcessor.enqueueFrame(imageProxy)
            }
        }

    val cameraSelector = if (useFrontCamera) {
        CameraSelector.DEFAULT_FRONT_CAMERA
    } else {
        CameraSelector.DEFAULT_BACK_CAMERA
    }

    try {
        // unbindAll clears any use cases bound earlier on the process-wide provider, for example
        // by an earlier factory call, before the new pair is bound.
        provider.unbindAll()
        provider.bindToLifecycle(
            lifecycleOwner,
            cameraSelector,
            preview,
            imageAnalysis,
        )
        // Reached only when binding succeeds. If bindToLifecycle throws, the catch swallows the
        // error and onCameraReady is never called.
        onCameraReady()
    } catch (_: Exception) {
        // Camera binding failed; ignored
    }
}

/**
 * Full-screen rest view with a countdown timer above the rest details. Sizes scale with the
 * available box.
 */
@Composable
private fun RestOverlay(
    restDuration: Int,
    restPhaseId: String,
    jumpCount: Int,
    queueDepth: Int,
    isFinishingCount: Boolean,
    showSkipButton: Boolean,
    onSkip: () -> Unit,
) {
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        // Boxes at least 600dp wide get the larger timer, larger text and wider spacing.
        val isWide = maxWidth >= 600.dp
        val timerSize = if (isWide) {
            // Wide example: 800 by 400 dp gives min(496, 232), which is 232dp.
            minOf(maxWidth * 0.62f, maxHeight * 0.58f)
        } else {
            // Narrow example: 360 by 700 dp gives min(328, 385, 360), which is 328dp. The 32dp
            // gives 16dp of margin on each side, and 360dp caps the size on tall phones.
            minOf(maxWidth - 32.dp, maxHeight * 0.55f, 360.dp)
        }

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // restPhaseId goes in as the trigger together with the duration. Both values come
            // straight from the UI state.
            CountdownTimer(
                duration = restDuration,
                phaseId = restPhaseId,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(timerSize),
            )

            Spacer(Modifier.height(if (isWide) 40.dp else 24.dp))

            RestDetails(
                jumpCount = jumpCount,
                queueDepth = queueDepth,
                isFinishingCount = isFinishingCount,
                showSkipButton = showSkipButton,
                onSkip = onSkip,
                large = isWide,
            )
        }
    }
}

/**
 * Text block under the rest timer. large switches to bigger typography and spacing.
 */
@Composable
private fun RestDetails(
    jumpCount: Int,
    queueDepth: Int,
    isFinishingCount: Boolean,
    showSkipButton: Boolean,
    onSkip: () -> Unit,
    large: Boolean = false,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Rest",
            style = if (large) MaterialTheme.typography.displaySmall else MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.height(if (large) 20.dp else 16.dp))
        Text(
            "$jumpCount jumps",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = if (large) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.titleMedium,
        )

        // isFinishingCount comes from queueState being DRAINING. The skip button below depends
        // only on showSkipButton, so either one can appear without the other.
        if (isFinishingCount) {
            Spacer(Modifier.height(16.dp))
            FinishingCountIndicator(queueDepth)
        }

        if (showSkipButton) {
            Spacer(Modifier.height(16.dp))
            Button(onClick = onSkip) { Text("Skip remaining count") }
        }
    }
}

/**
 * Orange pill at 90 percent opacity, placed by its caller at the top center of the camera square.
 */
@Composable
private fun ProcessingBehindIndicator(modifier: Modifier = Modifier) {
    Box(
        modifier
            .clip(CircleShape)
            .background(statusOrange().copy(alpha = 0.9f))
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(
            "Catching up...",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Shows the number of frames still queued, for example "Finishing up... (8)".
 */
@Composable
private fun FinishingCountIndicator(queueDepth: Int) {
    Text(
        "Finishing up... ($queueDepth)",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Monospace timing panel, drawn only when uiState.showStats is true.
 */
@Composable
private fun DebugStatsOverlay(
    currentTime: Double,
    avgTime: Double,
    minTime: Double,
    maxTime: Double,
    queueDepth: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val textStyle = MaterialTheme.typography.labelSmall.copy(
            color = Color.White,
            fontFamily = FontFamily.Monospace,
        )
        // %.1f rounds to one decimal, so 12.345 becomes "12.3ms". Kotlin's String.format uses the
        // default locale, so the decimal separator follows the device language.
        Text("Current: %.1fms".format(currentTime), style = textStyle)
        Text("Avg: %.1fms".format(avgTime), style = textStyle)
        Text("Min: %.1fms".format(minTime), style = textStyle)
        Text("Max: %.1fms".format(maxTime), style = textStyle)
        Text("Queued: $queueDepth", style = textStyle)
    }
}

/**
 * Splits seconds into minutes and zero-padded seconds. For example, 93 gives 93 / 60 = 1 and 93 %
 * 60 = 33, so "1:33"; 42 gives "0:42".
 */
private fun formatTime(seconds: Int): String {
    val m = seconds / 60
    val s = seconds % 60
    return String.format("%d:%02d", m, s)
}

/**
 * The previews call CountingLayout with the default empty camera slot. In COUNTING or COUNTDOWN
 * the camera square is therefore blank, with no black cover.
 */
@Preview
@Composable
private fun CountdownPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.COUNTDOWN,
                countdownRemaining = 3,
                totalSets = 3,
            ),
            onAction = {},
        )
    }
}

@Preview
@Composable
private fun CountingSetModePreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.COUNTING,
                jumpCount = 127,
                setRemaining = 42,
                totalSets = 3,
            ),
            onAction = {},
        )
    }
}

@Preview
@Composable
private fun CountingContinuousPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.COUNTING,
                isContinuousMode = true,
                jumpCount = 45,
                continuousDuration = 93,
                totalSets = 1,
                currentSet = 1,
            ),
            onAction = {},
        )
    }
}

@Preview
@Composable
private fun RestPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.REST,
                jumpCount = 200,
                restDuration = 90,
                totalSets = 3,
                currentSet = 1,
            ),
            onAction = {},
        )
    }
}

/**
 * isProcessingBehind is set to true here to show that the catching-up pill stays hidden while the
 * last set drains.
 */
@Preview
@Composable
private fun LastSetDrainingPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.COUNTING,
                isLastSetDraining = true,
                isProcessingBehind = true,
                jumpCount = 107,
                queueState = QueueState.DRAINING,
                queueDepth = 8,
                totalSets = 3,
                currentSet = 3,
            ),
            onAction = {},
        )
    }
}

@Preview
@Composable
private fun CatchingUpPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.COUNTING,
                isProcessingBehind = true,
                jumpCount = 43,
                queueDepth = 3,
                totalSets = 3,
                currentSet = 1,
            ),
            onAction = {},
        )
    }
}

/**
 * The width of 800dp is greater than the height of 400dp, so this preview takes the landscape
 * branch and shows no stats column.
 */
@Preview(widthDp = 800, heightDp = 400)
@Composable
private fun LandscapeCountingPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.COUNTING,
                jumpCount = 64,
                setRemaining = 75,
                totalSets = 2,
            ),
            onAction = {},
        )
    }
}

/**
 * Even with landscape dimensions, the REST stage still takes the rest overlay, because stage is
 * checked before orientation.
 */
@Preview(widthDp = 800, heightDp = 400)
@Composable
private fun LandscapeRestPreview() {
    GazellesTheme {
        CountingLayout(
            uiState = CountingUiState(
                stage = Stage.REST,
                jumpCount = 80,
                restDuration = 30,
                totalSets = 2,
                currentSet = 1,
            ),
            onAction = {},
        )
    }
}

/**
 * Dark gray box that fills its parent, with a faint "Camera" label in the center.
 */
@Composable
private fun CameraPlaceholder() {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.DarkGray),
        contentAlignment = Alignment.Center,
    ) {
        Text("Camera", color = Color.White.copy(alpha = 0.5f))
    }
}

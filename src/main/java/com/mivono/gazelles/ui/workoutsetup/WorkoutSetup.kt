/*
 * Builds the workout setup screen as a one-way loop: WorkoutSetup reads the view model's UI state,
 * hands it to the stateless WorkoutSetupContent, and sends each user input back as a
 * WorkoutSetupAction through onAction. The controls keep no state of their own. Selections,
 * toggles and the stepper all render from uiState, so the screen changes only when the view model
 * publishes a new state. Navigation to the counting screen arrives separately, as events collected
 * while the screen is in composition, and back just pops the stack. Durations are shown with
 * formatDuration and the countdown with its own None-or-seconds rule.
 */
package com.mivono.gazelles.ui.workoutsetup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivono.gazelles.model.WorkoutMode
import com.mivono.gazelles.ui.layout.ReadingWidth
import com.mivono.gazelles.ui.navigation.LocalNavigator
import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.PebbleTopBar
import com.mivono.pebble.Picker
import com.mivono.pebble.Section
import com.mivono.pebble.Toggle
import com.mivono.pebble.localItemContentPadding

/**
 * Screen for configuring workout settings before starting.
 *
 * Allows user to:
 * - Choose camera angle (front/rear)
 * - Select counting mode (Continuous or In Sets)
 * - Set countdown timer
 * - Configure set parameters (if In Sets mode)
 */
@Composable
fun WorkoutSetup(viewModel: WorkoutSetupViewModel = hiltViewModel()) {
    val navigator = LocalNavigator.current
    // Collecting with the lifecycle stops collection while the screen is below STARTED, and each
    // new state triggers recomposition through the delegated property.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, the effect starts once when the screen enters composition and is cancelled
    // when it leaves, so recompositions never restart the collection; the navigator captured at
    // launch is the one used for every event.
    LaunchedEffect(Unit) {
        viewModel.events.collect(NavigateToCountingCollector(navigator))
    }

    // The content takes plain state and callbacks, so it can be rendered with any hand-built
    // WorkoutSetupUiState without a view model.
    WorkoutSetupContent(
        uiState = state,
        onAction = viewModel::onAction,
        onBack = { navigator.popBackStack() }
    )
}

@Composable
fun WorkoutSetupContent(
    uiState: WorkoutSetupUiState,
    onAction: (WorkoutSetupAction) -> Unit,
    onBack: () -> Unit = {}
) {
    // The top bar receives its modifier m from the scaffold. Start only sends OnStartClick; the
    // view model decides whether to emit the navigation event.
    MaterialBarsScaffold(
        topBar = { m ->
            PebbleTopBar(
                title = "Rope Jump",
                modifier = m,
                onBackClick = onBack,
                actions = {
                    TextButton(onClick = { onAction(WorkoutSetupAction.OnStartClick) }) {
                        Text("Start")
                    }
                }
            )
        },
        content = { padding ->
            ReadingWidth {
                // Scaffold padding is applied after verticalScroll, so it sits inside the scrolled
                // content and moves with the items rather than shrinking the viewport.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(padding)
                        .padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // ── Mode selector ───────────────────
                    SingleChoiceSegmentedButtonRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        // The shape comes from index and count, giving the first of two buttons
                        // its leading rounded edge. Which button is selected is derived only from
                        // uiState.mode.
                        SegmentedButton(
                            selected = uiState.mode == WorkoutMode.CONTINUOUS,
                            onClick = { onAction(WorkoutSetupAction.OnModeChange(WorkoutMode.CONTINUOUS)) },
                            shape = SegmentedButtonDefaults.itemShape(
                                index = 0,
                                count = 2
                            ),
                            label = { Text("Free") }
                        )
                        SegmentedButton(
                            selected = uiState.mode == WorkoutMode.IN_SETS,
                            onClick = { onAction(WorkoutSetupAction.OnModeChange(WorkoutMode.IN_SETS)) },
                            shape = SegmentedButtonDefaults.itemShape(
                                index = 1,
                                count = 2
                            ),
                            label = { Text("In Sets") }
                        )
                    }

                    // ── Settings list ───────────────────
                    Section(
                        content = {
                            // Front camera toggle
                            item {
                                // The new checked value is ignored; OnCameraToggle carries
                                // nothing, so the view model must flip useFrontCamera itself.
                                Toggle(
                                    label = "Front Camera",
                                    checked = uiState.useFrontCamera,
                                    onCheckedChange = { onAction(WorkoutSetupAction.OnCameraToggle) }
                                )
                            }

                            // Countdown picker
                            item {
                                // This uses the same rule as valueText below, so the shown value
                                // matches the option labels: 0 gives "None", and 5 gives "5s".
                                val countdownText = if (uiState.countdown == 0) "None" else "${uiState.countdown}s"
                                Picker(
                                    title = "Countdown",
                                    value = countdownText,
                                    options = COUNTDOWN_OPTIONS,
                                    valueText = { option: Int ->
                                        if (option == 0) "None" else "${option}s"
                                    },
                                    onValueChange = { option: Int ->
                                        onAction(WorkoutSetupAction.OnCountdownChange(option))
                                    }
                                )
                            }

                            // In-Sets mode specific controls
                            if (uiState.mode == WorkoutMode.IN_SETS) {
                                // Sets count stepper
                                item {
                                    // The 1 to 100 range is enforced only by disabling the
                                    // stepper's buttons. OnSetCountChange receives the current
                                    // value plus or minus one, for example 3 becomes 2 or 4.
                                    StepperRow(
                                        label = "Sets",
                                        value = uiState.setCount,
                                        onValueChange = { value: Int ->
                                            onAction(WorkoutSetupAction.OnSetCountChange(value))
                                        },
                                        min = 1,
                                        max = 100
                                    )
                                }

                                // Duration per set picker
                                item {
                                    // The value and every option label go through formatDuration,
                                    // so 90 is shown as "1m30s" in both places.
                                    Picker(
                                        title = "Duration per Set",
                                        value = formatDuration(uiState.durationPerSet),
                                        options = DURATION_OPTIONS,
                                        valueText = { option: Int ->
                                            formatDuration(option)
                                        },
                                        onValueChange = { option: Int ->
                                            onAction(WorkoutSetupAction.OnDurationChange(option))
                                        }
                                    )
                                }

                                // Rest time between sets picker
                                if (uiState.setCount > 1) {
                                    // Rest is offered only when there are at least two sets,
                                    // because a single set has no gap to rest in. Any stored
                                    // restTimeBetweenSets stays in state while the picker is
                                    // hidden.
                                    item {
                                        Picker(
                                            title = "Rest Between Sets",
                                            value = formatDuration(uiState.restTimeBetweenSets),
                                            options = REST_OPTIONS,
                                            valueText = { option: Int ->
                                                formatDuration(option)
                                            },
                                            onValueChange = { option: Int ->
                                                onAction(WorkoutSetupAction.OnRestChange(option))
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    )

                    // ── Display options ─────────────────
                    Section(
                        content = {
                            item {
                                // As with the camera toggle, the checked argument is dropped and
                                // the view model flips showStats.
                                Toggle(
                                    label = "Show Stats",
                                    checked = uiState.showStats,
                                    onCheckedChange = { onAction(WorkoutSetupAction.OnShowStatsToggle) }
                                )
                            }
                        }
                    )
                }
            }
        }
    )
}

/**
 * This is a stateless number stepper: it shows value between a decrement and an increment button
 * and reports value - 1 or value + 1. A button is disabled once value reaches its bound, so with
 * min 1 and value 1 only the increment works. Clamping beyond that is left to the caller.
 */
@Composable
private fun StepperRow(
    label: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    min: Int,
    max: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(localItemContentPadding.current),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label)
        // The weighted spacer takes all the leftover width, pushing the buttons and number to the
        // row's trailing edge.
        Spacer(Modifier.weight(1f))
        IconButton(
            onClick = { onValueChange(value - 1) },
            enabled = value > min
        ) {
            Text("‹") // Left arrow
        }
        Text(
            text = "$value",
            style = MaterialTheme.typography.bodyLarge
        )
        IconButton(
            onClick = { onValueChange(value + 1) },
            enabled = value < max
        ) {
            Text("›") // Right arrow
        }
    }
}

/**
 * Format duration in seconds to a readable string.
 * Under a minute only seconds are shown (e.g., "15s"); whole minutes show only
 * minutes (e.g., "2m"); otherwise both (e.g., "1m34s").
 */
private fun formatDuration(seconds: Int): String {
    // Branch order matters: 0 matches the first branch and gives "0s", not "0m". 120 passes the
    // seconds check and divides evenly, giving "2m". 125 falls to the last branch and gives
    // "2m5s".
    return when {
        seconds < 60 -> "${seconds}s"
        seconds % 60 == 0 -> "${seconds / 60}m"
        else -> "${seconds / 60}m${seconds % 60}s"
    }
}

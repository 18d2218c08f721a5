/*
 * Renders the detail screen for one workout. WorkoutDetail subscribes the view model to a workout
 * id, collects its UI state and one-shot events, and turns those events into snackbars or
 * navigation. It passes the state to WorkoutDetailContent, which stores no screen data of its own
 * apart from whether the menu is open. That composable reports every tap back through onAction or
 * onBack. Private formatters turn the creation instant and second counts into display strings.
 */
package com.mivono.gazelles.ui.workoutdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.model.WorkoutMode
import com.mivono.gazelles.ui.navigation.LocalNavigator
import com.mivono.gazelles.ui.navigation.Route
import com.mivono.pebble.LabeledContent
import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.PebbleTopBar
import com.mivono.pebble.Section
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Workout detail screen showing a workout's settings, summary and sets.
 */
@Composable
fun WorkoutDetail(
    workoutId: Long? = null,
    showBack: Boolean = true,
    onBack: (() -> Unit)? = null,
    viewModel: WorkoutDetailViewModel = hiltViewModel(),
) {
    val nav = LocalNavigator.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The caller's onBack wins when supplied; otherwise the fallback pops the navigator's back
    // stack, and remember(nav) keeps that lambda the same object across recompositions while the
    // navigator is unchanged.
    val effectiveOnBack: () -> Unit = onBack ?: remember(nav) { { nav.popBackStack() } }

    // This effect restarts whenever workoutId or showBack changes, calling observe again with the
    // new values. A null id skips the call entirely. The second argument is the inverse of
    // showBack, so showBack = false passes true.
    LaunchedEffect(workoutId, showBack) {
        val id = workoutId ?: return@LaunchedEffect
        viewModel.observe(id, !showBack)
    }

    // Keyed on Unit, so a single collector runs for as long as the screen stays in composition and
    // is not restarted by recomposition.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is WorkoutDetailEvent.ShowError -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so later
                    // events wait in this collector until then.
                    snackbarHostState.showSnackbar(event.error.message)
                }

                is WorkoutDetailEvent.NavigateToCounting -> {
                    // The counting route copies the workout's own settings, but the countdown is
                    // fixed at 3 and the front camera is always off here.
                    val w = event.workout
                    nav.navigate(
                        Route.Counting(
                            workoutId = w.id,
                            mode = w.mode.name,
                            setCount = w.setCount,
                            durationPerSet = w.durationPerSet,
                            restTimeBetweenSets = w.restTimeBetweenSets,
                            countdown = 3,
                            useFrontCamera = false,
                        ),
                    )
                }

                is WorkoutDetailEvent.NavigateBack -> effectiveOnBack()
            }
        }
    }

    WorkoutDetailContent(
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        onAction = viewModel::onAction,
        onBack = effectiveOnBack,
        showBack = showBack,
    )
}

/**
 * Screen body driven entirely by uiState. Its only local state is the menu flag. The snackbar host
 * defaults to a fresh remembered instance when the caller does not share one.
 */
@Composable
fun WorkoutDetailContent(
    uiState: WorkoutDetailUiState,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    onAction: (WorkoutDetailAction) -> Unit,
    onBack: () -> Unit,
    showBack: Boolean = true,
) {
    // Held with remember rather than rememberSaveable, so an open menu closes again after a
    // configuration change.
    var showMenu by remember { mutableStateOf(false) }

    MaterialBarsScaffold(
        topBar = {
            PebbleTopBar(
                title = "Workout",
                modifier = it,
                onBackClick = if (showBack) onBack else null,
                actions = {
                    val w = uiState.workout
                    if (w != null && w.isInProgress) {
                        // Shown only when a workout is loaded and isInProgress; otherwise the
                        // actions slot holds just the overflow menu.
                        TextButton(onClick = { onAction(WorkoutDetailAction.OnResumeClick) }) {
                            Text("Continue")
                        }
                    }
                    // ellipsis menu next to Resume
                    IconButton(onClick = { showMenu = true }) {
                        Icon(Icons.Outlined.MoreHoriz, contentDescription = "More actions")
                    }
                    DropdownMenu(
                        expanded = showMenu,
                        onDismissRequest = { showMenu = false },
                    ) {
                        // The menu is closed before the delete action is sent, so it is not left
                        // open while the view model handles the delete.
                        DropdownMenuItem(
                            text = { Text("Delete") },
                            onClick = {
                                showMenu = false
                                onAction(WorkoutDetailAction.OnDeleteClick)
                            },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.DeleteOutline,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.error,
                                )
                            },
                        )
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        when {
            // Loading is checked before the null workout, so "Workout not found" is not shown
            // while the first load is still running.
            uiState.isLoading -> Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }

            uiState.workout == null -> Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) { Text("Workout not found") }

            else -> {
                // This branch is reached only when the previous check found workout non-null.
                val workout = uiState.workout!!
                // Because padding comes after verticalScroll, the scaffold's bar insets sit inside
                // the scrolling area: content starts clear of the bars but can scroll beneath
                // them.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(padding)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Section {
                        item {
                            LabeledContent(
                                label = "Date",
                                value = formatCreateTime(workout),
                            )
                        }
                        item {
                            LabeledContent(
                                label = "Mode",
                                value = formatMode(workout.mode),
                            )
                        }

                        // Set quantity and schedule make sense only in set mode. For example,
                        // durationPerSet 90 and restTimeBetweenSets 30 give "1min 30s Exercise /
                        // 30s Rest".
                        if (workout.mode == WorkoutMode.IN_SETS) {
                            item {
                                LabeledContent(
                                    label = "Set Quantity",
                                    value = workout.setCount.toString(),
                                )
                            }
                            item {
                                LabeledContent(
                                    label = "Schedule",
                                    value = "${formatDurationShort(workout.durationPerSet)} Exercise / ${
                                        formatDurationShort(workout.restTimeBetweenSets)
                                    } Rest",
                                )
                            }
                        }
                    }

                    Section(
                        title = "Summary",
                    ) {
                        item {
                            LabeledContent(
                                label = "Total Rope Jumps",
                                value = workout.summary.totalJumps.toString(),
                            )
                        }
                        item {
                            LabeledContent(
                                label = "Total Time",
                                value = formatDuration(workout.summary.totalDuration),
                            )
                        }
                        item {
                            LabeledContent(
                                label = "Average per Minute",
                                value = workout.summary.avgPerMinute.toString(),
                            )
                        }
                    }

                    // The per-set section needs set mode and at least one recorded set; its title
                    // switches on isCompleted.
                    if (workout.mode == WorkoutMode.IN_SETS && workout.sets.isNotEmpty()) {
                        val sectionTitle = if (workout.isCompleted) "All Sets Completed" else "In Progress"
                        Section(title = sectionTitle) {
                            // Sorting by createTime makes "Set N" follow creation order whatever
                            // order the list arrives in, and index + 1 gives labels that start at
                            // 1.
                            workout.sets.sortedBy { it.createTime }.forEachIndexed { index, set ->
                                item {
                                    LabeledContent(
                                        label = "Set ${index + 1}",
                                        value = set.count.toString(),
                                    )
                                }
                            }
                        }
                    }

                    // Adds a little space below the last section.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

// region Formatters

private fun formatCreateTime(workout: Workout): String {
    // Uses the device's default zone and locale style, so the same workout can show a different
    // clock time on devices set to different zones.
    val zone = ZoneId.systemDefault()
    val zdt: ZonedDateTime = workout.createTime.atZone(zone)
    val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
    return zdt.format(formatter)
}

/**
 * The when has no else branch, so adding a WorkoutMode value stops compilation until it gets a
 * label here.
 */
private fun formatMode(mode: WorkoutMode): String =
    when (mode) {
        WorkoutMode.CONTINUOUS -> "Keep Jumping"
        WorkoutMode.IN_SETS -> "Sets with Rest"
    }

/**
 * Clock-style text that shows hours only when there is at least one full hour. For example, 3725
 * gives h=1, m=2, s=5, so "1:02:05", while 125 gives "02:05".
 */
private fun formatDuration(seconds: Int): String {
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    val s = seconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}

/**
 * Compact text that leaves out zero units. For example, 3605 gives "1h 5s" and 120 gives "2min",
 * because trim drops the trailing space.
 */
private fun formatDurationShort(seconds: Int): String {
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    val s = seconds % 60
    return buildString {
        if (h > 0) append("${h}h ")
        if (m > 0) append("${m}min ")
        // && binds tighter than ||, so seconds are written when nonzero or when both hours and
        // minutes are zero; an input of 0 therefore still yields "0s" instead of an empty string.
        if (s > 0 || h == 0 && m == 0) append("${s}s")
    }.trim()
}

// endregion

/*
 * Shows the workout history screen: a top bar with new-workout, date-filter and tips actions, an
 * optional date chip, and then either a loading spinner or the lazy list of rows. The view model's
 * uiState drives what is drawn, and taps become WorkoutListAction values sent through onAction.
 * One-off events from the view model go to WorkoutListEventCollector together with the navigator,
 * the split, the snackbar host and the latest onSelect. The date picker converts between LocalDate
 * and UTC millis before the chosen date goes back as an action.
 */
package com.mivono.gazelles.ui.workoutlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivono.gazelles.model.Workout
import com.mivono.gazelles.ui.navigation.LocalNavigator
import com.mivono.gazelles.ui.navigation.LocalWorkoutSplit
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Workout history list. With onSelect given (the wide split) rows are selectable and selectedId
 * is shown as selected; a tapped workout then goes to onSelect instead of a detail route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WorkoutList(
    selectedId: Long? = null,
    onSelect: ((Long) -> Unit)? = null,
    viewModel: WorkoutListViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen's lifecycle is below STARTED, so list updates are not
    // read in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val navigator = LocalNavigator.current
    // Both locals are read here and handed to the collector, which runs inside the effect below
    // and is not composable, so it cannot read them itself.
    val split = LocalWorkoutSplit.current
    // Remembered so that the host, and any snackbar it is showing, survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Read by the collector when each event arrives, so a later onSelect is used without
    // restarting the collection.
    val selectWorkoutState = rememberUpdatedState(onSelect)
    // Created once per view model; it stays the same object across recompositions, so the
    // item-content remember below is not rebuilt on every pass.
    val onAction: (WorkoutListAction) -> Unit = remember(viewModel) { viewModel::onAction }
    // Selection mode follows from having a select callback; there is no separate flag.
    val selectionEnabled = onSelect != null

    // Saved, so an open picker reopens after rotation; the menu's open state is not saved, so the
    // menu closes instead.
    var showDatePicker by rememberSaveable { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }

    // Keyed on Unit, so events are collected once while this screen stays in composition.
    LaunchedEffect(Unit) {
        viewModel.events.collect(
            WorkoutListEventCollector(navigator, split, snackbarHostState, selectWorkoutState),
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Workouts") },
                actions = {
                    IconButton(
                        onClick = { onAction(WorkoutListAction.OnNewWorkoutClick) },
                        content = ComposableSingletons.newWorkoutIcon,
                    )
                    IconButton(onClick = { showDatePicker = true }) {
                        Icon(Icons.Default.CalendarMonth, contentDescription = "Filter by Date")
                    }
                    Box {
                        IconButton(
                            onClick = { showMenu = true },
                            content = ComposableSingletons.moreIcon,
                        )
                        DropdownMenu(
                            expanded = showMenu,
                            onDismissRequest = { showMenu = false },
                        ) {
                            DropdownMenuItem(
                                text = ComposableSingletons.tipsText,
                                onClick = {
                                    showMenu = false
                                    onAction(WorkoutListAction.OnTipsClick)
                                },
                            )
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Copied to a local so that the null check smart-casts for the chip's label.
            val selectedDate = uiState.selectedDate
            if (selectedDate != null) {
                // The whole chip clears the filter; its trailing icon marks it as clearable.
                InputChip(
                    selected = true,
                    onClick = { onAction(WorkoutListAction.OnDateChange(null)) },
                    label = {
                        Text(selectedDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
                    },
                    modifier = Modifier.padding(horizontal = 16.dp),
                    trailingIcon = ComposableSingletons.clearFilterIcon,
                )
            }

            // While loading, the list area shows only a centered spinner, and the date chip above
            // stays visible.
            if (uiState.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                val workouts = uiState.workouts
                // Rebuilt only when the list, the selection mode, the selected id or the action
                // sink changes, so unrelated recompositions reuse the same row content.
                val itemContent = remember(workouts, selectionEnabled, selectedId, onAction) {
                    WorkoutItemContent(workouts, selectionEnabled, selectedId, onAction)
                }
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    if (workouts.isEmpty()) {
                        // An empty result, including one left empty by the date filter, shows the
                        // single empty-list item instead of rows.
                        item(content = ComposableSingletons.emptyListItem)
                    } else {
                        // Keyed by workout id, so a row's swipe state stays with its workout when
                        // rows above it are deleted. ItemKeyAt returns Any? while lazy keys must
                        // be non-null; an id never is.
                        val keyAt = ItemKeyAt({ (it as Workout).id }, workouts)
                        // DefaultItemContentType returns null for every index, so all rows share
                        // one content type and any row can reuse another row's composition.
                        items(
                            count = workouts.size,
                            key = { index -> checkNotNull(keyAt(index)) },
                            contentType = ItemContentTypeAt(DefaultItemContentType, workouts),
                        ) { index ->
                            itemContent.Content(this, index)
                        }
                    }
                }
            }
        }
    }

    // Composed only while the picker is open, so its state is created anew each time and starts on
    // the current filter date, or on no day when there is no filter.
    if (showDatePicker) {
        // The picker works in UTC midnights, so dates convert through ZoneOffset.UTC both ways.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = uiState.selectedDate
                ?.atStartOfDay(ZoneOffset.UTC)
                ?.toInstant()
                ?.toEpochMilli(),
        )
        // Tapping outside the dialog or pressing Cancel only closes it; the filter changes only
        // through OK.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDatePicker = false
                        // OK with no day picked leaves the filter as it was.
                        datePickerState.selectedDateMillis?.let { millis ->
                            val date = Instant.ofEpochMilli(millis)
                                .atZone(ZoneOffset.UTC)
                                .toLocalDate()
                            // The picker's millis are a UTC midnight, so converting them back in
                            // UTC yields the same calendar day that was tapped, whatever the
                            // device's zone.
                            onAction(WorkoutListAction.OnDateChange(date))
                        }
                    },
                    content = ComposableSingletons.okButtonText,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showDatePicker = false },
                    content = ComposableSingletons.cancelButtonText,
                )
            },
        ) {
            DatePicker(state = datePickerState)
        }
    }
}

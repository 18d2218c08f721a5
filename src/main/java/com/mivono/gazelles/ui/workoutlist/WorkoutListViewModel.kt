/*
 * Holds the workout history screen's state and its one-shot events. The init block merges the
 * repository's live workout list with a nullable selected date. It keeps only workouts created on
 * that date in the system time zone and publishes the result through uiState. onAction handles the
 * screen's actions: a date change writes selectedDate, which reruns the filter; a delete goes to
 * the repository; the click actions emit navigation events.
 */
package com.mivono.gazelles.ui.workoutlist

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivono.gazelles.data.repository.WorkoutRepository
import com.mivono.gazelles.model.AppError
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 训练历史列表 ViewModel（按 MVI 原则封装）
 * 通过 [WorkoutRepository] 订阅最新列表，处理导航与错误事件。
 */
class WorkoutListViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val workoutRepository: WorkoutRepository
) : ViewModel() {
    // 所有可读状态放在 _uiState，外部只能查看只读版本
    private val _uiState = MutableStateFlow(value = WorkoutListUiState())
    /**
     * Holds WorkoutListUiState() until the combine in init first emits.
     */
    val uiState: StateFlow<WorkoutListUiState> = _uiState.asStateFlow()

    // 点击事件时发出的一次性事件
    private val _events = MutableSharedFlow<WorkoutListEvent>()
    /**
     * With no replay or buffer, emit waits until every collector has the event, and an event
     * emitted while nothing collects is dropped.
     */
    val events: SharedFlow<WorkoutListEvent> = _events.asSharedFlow()
    /**
     * Null means no date filter, so every workout is shown.
     */
    private val selectedDate = MutableStateFlow<LocalDate?>(null)


    init {
        // 订阅仓库列表（出错时回退为空列表），并根据选中日期过滤数据。
        viewModelScope.launch {
            // selectedDate emits null at once, so the first list emission already yields a state.
            // If the repository flow fails, catch emits one empty list and that flow ends, but
            // date changes still refilter the last list.
            combine(
                workoutRepository.observeAll().catch { emit(emptyList()) },
                selectedDate
            ) { workouts, date ->
                val filtered = if (date == null) workouts else workouts.filter { workout ->
                    workout.createTime.atZone(ZoneId.systemDefault()).toLocalDate() == date
                }
                // For example, with a UTC+8 system zone, a workout created at 23:30 UTC counts
                // under the next local date.
                WorkoutListUiState(filtered, false, date)
            }.collect { state ->
                _uiState.value = state
            }
        }
    }

    fun onAction(action: WorkoutListAction) {
        // MVI 入口：按动作拆分处理逻辑，并通过 viewModelScope 保证协程与 VM 生命周期一致。
        when (action) {
            is WorkoutListAction.OnWorkoutClick -> viewModelScope.launch {
                // 发出导航事件，由导航层执行实际跳转。
                _events.emit(WorkoutListEvent.NavigateToDetail(action.id))
            }
            is WorkoutListAction.OnDeleteWorkout -> viewModelScope.launch {
                try {
                    // 删除后 observeAll 会重新发出最新列表
                    workoutRepository.delete(action.id)
                } catch (exception: Exception) {
                    // 删除失败 -> 向页面发出错误事件供 UI 提示。
                    _events.emit(WorkoutListEvent.ShowError(AppError.from(context, exception)))
                }
            }
            is WorkoutListAction.OnDateChange -> {
                // StateFlow ignores a value equal to the current one, so picking the same date
                // again causes no refilter.
                selectedDate.value = action.date
            }
            is WorkoutListAction.OnNewWorkoutClick -> viewModelScope.launch {
                _events.emit(WorkoutListEvent.NavigateToSetup)
            }
            is WorkoutListAction.OnTipsClick -> viewModelScope.launch {
                _events.emit(WorkoutListEvent.NavigateToTips)
            }
        }
    }
}

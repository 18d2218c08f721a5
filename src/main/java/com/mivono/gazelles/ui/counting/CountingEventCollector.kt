/*
 * Flow collector that turns counting events into navigation: NavigateBack pops the given
 * NavHostController's back stack.
 */
package com.mivono.gazelles.ui.counting

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

class CountingEventCollector(
    private val navigator: NavHostController,
) : FlowCollector<CountingEvent> {
    override suspend fun emit(value: CountingEvent) {
        when (value) {
            CountingEvent.NavigateBack -> navigator.popBackStack()
        }
    }
}

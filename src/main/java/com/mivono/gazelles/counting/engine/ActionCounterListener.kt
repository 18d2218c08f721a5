/*
 * Callback through which ActionCounter reports each detected jump or interruption.
 */
package com.mivono.gazelles.counting.engine

interface ActionCounterListener {
    fun didDetect(action: Action)
}

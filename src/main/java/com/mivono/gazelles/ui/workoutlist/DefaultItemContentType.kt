package com.mivono.gazelles.ui.workoutlist

/**
 * Returning null makes lazy lists fall back to their position-based key.
 */
internal object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? = null
}

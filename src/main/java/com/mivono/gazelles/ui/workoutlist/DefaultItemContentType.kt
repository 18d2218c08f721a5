package com.mivono.gazelles.ui.workoutlist

/**
 * Returning null gives every item of a lazy list the same content type.
 */
internal object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? = null
}

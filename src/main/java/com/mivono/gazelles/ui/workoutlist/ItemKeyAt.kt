/*
 * Returns the key that the wrapped function gives the item at an index.
 */
package com.mivono.gazelles.ui.workoutlist

internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}

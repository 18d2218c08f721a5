/*
 * Returns the content type that the wrapped function gives the item at an index.
 */
package com.mivono.gazelles.ui.workoutlist

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}

/*
 * A three-way label for a movement state: elbow up, elbow down, or other.
 */
package com.mivono.gazelles.counting.engine

enum class Movement {
    ELBOW_UP, ELBOW_DOWN, OTHER
}

/*
 * Contract for a named posture check evaluated against one detected Person.
 */
package com.mivono.gazelles.counting.engine

interface Rule {
    val name: String
    fun isMet(pose: Person): Boolean
}

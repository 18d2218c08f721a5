/*
 * Kinds of event that ActionCounter reports: a counted jump or an interruption.
 */
package com.mivono.gazelles.counting.engine

enum class Action {
    ROPE_JUMP,
    INTERRUPTION
}

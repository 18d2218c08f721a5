/*
 * Three queue phases; their ordinal order is PROCESSING, DRAINING, DRAINED.
 */
package com.mivono.gazelles.counting

enum class QueueState { PROCESSING, DRAINING, DRAINED }

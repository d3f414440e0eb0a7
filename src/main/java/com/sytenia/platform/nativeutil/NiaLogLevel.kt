package com.sytenia.platform.nativeutil

/**
 * Ordered from "nothing" to "everything": a level logs when it is at or below the maximum set.
 */
enum class NiaLogLevel {
    /**
     * Declaration order is the ranking; inserting a level shifts every level after it.
     */
    OFF,
    FATAL,
    ERROR,
    WARNING,
    INFO,
    VERBOSE,
    TRACE
}

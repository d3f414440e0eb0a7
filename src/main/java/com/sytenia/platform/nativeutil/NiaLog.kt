/*
 * Filters and forwards log messages to one pluggable handler. Each message has a channel and a
 * level. A message is emitted only when a handler is set and isLevelEnabled passes. That check
 * uses a per-channel maximum if one was set, or else the default maximum. The many inline helpers
 * all funnel into log.
 */
package com.sytenia.platform.nativeutil

object NiaLog {
    private var defaultMaxLogLevel = NiaLogLevel.OFF
    /**
     * Per-channel overrides of defaultMaxLogLevel; a channel without an entry follows the default.
     */
    private val channelMaxLogLevels = mutableMapOf<String, NiaLogLevel>()

    /**
     * Public because the public inline log function reads it, and Kotlin forbids public inline
     * functions from touching private members.
     */
    var _logHandler: NiaLogHandler? = null

    /**
     * The channel used by the channel-less helpers; it cannot get an override, so it always
     * follows defaultMaxLogLevel.
     */
    val defaultChannelName: String = ""

    fun setLogHandler(logHandler: NiaLogHandler) {
        _logHandler = logHandler
    }

    fun isLevelEnabled(channel: String, level: NiaLogLevel): Boolean {
        // Non-debug builds reject TRACE and any level ordered after it before any channel setting
        // is consulted.
        if (!NiaBuildConfig.isDebugBuild() && level >= NiaLogLevel.TRACE) {
            return false
        }

        val channelMaxLevel = channelMaxLogLevels[channel]
        return if (channelMaxLevel != null) {
            // Enum levels compare by declaration order, so a message passes when its level is
            // ordered at or before the channel's maximum.
            channelMaxLevel >= level
        } else {
            defaultMaxLogLevel >= level
        }
    }

    fun setChannelMaxLogLevel(channel: String, level: NiaLogLevel) {
        if (channel == defaultChannelName) {
            // A String does not match NiaLog.error's lambda parameter, so this resolves to
            // Kotlin's standard error and throws IllegalStateException.
            error("Attempted to call NiaLog.setChannelMaxLogLevel using default channel name.  Use setDefaultMaxLogLevel for this instead.")
        }

        val logLevelBefore = if (channelMaxLogLevels.containsKey(channel)) {
            channelMaxLogLevels[channel]!!.toString()
        } else {
            "unset"
        }
        channelMaxLogLevels[channel] = level
        // Logged on the changed channel at INFO, so it appears only if the new level allows INFO.
        infoToChannel(channel) {
            "Changed max log level from '$logLevelBefore' to '$level' for channel '$channel'"
        }
    }

    fun setDefaultMaxLogLevel(level: NiaLogLevel) {
        // Unchanged levels are skipped silently; the note is logged after assignment, so the new
        // level decides if it shows.
        if (defaultMaxLogLevel != level) {
            val logLevelBefore = defaultMaxLogLevel
            defaultMaxLogLevel = level
            info {
                "Changed default max log level from '" + logLevelBefore + "' to '" +
                        defaultMaxLogLevel + "'"
            }
        }
    }

    inline fun infoToChannel(channel: String, messageProvider: () -> String) {
        log(channel, NiaLogLevel.INFO, messageProvider)
    }

    inline fun fatalToChannel(channel: String, messageProvider: () -> String) {
        log(channel, NiaLogLevel.FATAL, messageProvider)
    }

    inline fun errorToChannel(channel: String, messageProvider: () -> String) {
        log(channel, NiaLogLevel.ERROR, messageProvider)
    }

    inline fun warningToChannel(channel: String, messageProvider: () -> String) {
        log(channel, NiaLogLevel.WARNING, messageProvider)
    }

    inline fun verboseToChannel(channel: String, messageProvider: () -> String) {
        log(channel, NiaLogLevel.VERBOSE, messageProvider)
    }

    inline fun traceToChannel(channel: String, messageProvider: () -> String) {
        log(channel, NiaLogLevel.TRACE, messageProvider)
    }

    inline fun info(messageProvider: () -> String) {
        log(defaultChannelName, NiaLogLevel.INFO, messageProvider)
    }

    inline fun fatal(messageProvider: () -> String) {
        log(defaultChannelName, NiaLogLevel.FATAL, messageProvider)
    }

    inline fun error(messageProvider: () -> String) {
        log(defaultChannelName, NiaLogLevel.ERROR, messageProvider)
    }

    inline fun warning(messageProvider: () -> String) {
        log(defaultChannelName, NiaLogLevel.WARNING, messageProvider)
    }

    inline fun verbose(messageProvider: () -> String) {
        log(defaultChannelName, NiaLogLevel.VERBOSE, messageProvider)
    }

    inline fun trace(messageProvider: () -> String) {
        log(defaultChannelName, NiaLogLevel.TRACE, messageProvider)
    }

    /**
     * Plain-string wrappers for callers that cannot pass an inline lambda.
     */
    fun logWarning(message: String) {
        warning { message }
    }

    fun logTrace(message: String) {
        trace { message }
    }

    inline fun e(channel: String, messageProvider: () -> String) {
        errorToChannel(channel, messageProvider)
    }

    inline fun t(channel: String, messageProvider: () -> String) {
        traceToChannel(channel, messageProvider)
    }

    inline fun log(channel: String, level: NiaLogLevel, messageProvider: () -> String) {
        // Read once into a local so the null check and the call use the same handler even if
        // setLogHandler runs meanwhile.
        val logHandler = _logHandler
        if (logHandler != null && isLevelEnabled(channel, level)) {
            // The message is built only here, after both checks pass.
            logHandler.log(channel, level, messageProvider())
        }
    }
}

/**
 * Top-level wrappers that take a ready-made string instead of a lambda.
 */
fun NiaLogTrace(channel: String, message: String) {
    NiaLog.traceToChannel(channel) { message }
}

fun NiaLogError(channel: String, message: String) {
    NiaLog.errorToChannel(channel) { message }
}

package com.sytenia.platform.crossgamesocial

import com.sytenia.platform.nativeutil.NiaLog

/**
 * Cross game social's log channel; the one-letter names are short forms of the others.
 */
internal object CgsLog {
    /**
     * Every message of this module goes to this channel.
     */
    const val channelName = "CrossGameSocial"

    fun error(message: String) {
        NiaLog.errorToChannel(channelName) { message }
    }

    fun warning(message: String) {
        NiaLog.warningToChannel(channelName) { message }
    }

    fun verbose(message: String) {
        NiaLog.verboseToChannel(channelName) { message }
    }

    fun trace(message: String) {
        NiaLog.traceToChannel(channelName) { message }
    }

    /**
     * Only error and verbose have short forms; warning and trace have none.
     */
    fun e(message: String) = error(message)

    fun v(message: String) = verbose(message)
}

/*
 * Sends messages to NiaLog under this channel name; error and trace wrap an already built string
 * in a lambda.
 */
package com.sytenia.platform.nativeutil.internal

import com.sytenia.platform.nativeutil.NiaLog

/**
 * The native util libraries' own log channel.
 */
object NativeUtilLog {
    const val channelName = "NativeUtil"

    fun error(message: String) {
        NiaLog.errorToChannel(channelName) { message }
    }

    fun trace(message: String) {
        NiaLog.traceToChannel(channelName) { message }
    }

    /**
     * Inline, so the caller's provider is passed to NiaLog as it is, without building the string
     * here.
     */
    inline fun t(messageProvider: () -> String) {
        NiaLog.traceToChannel(channelName, messageProvider)
    }
}

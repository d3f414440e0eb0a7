/*
 * Sends messages to NiaLog on this channel; error wraps a finished string, while the inline
 * verbose passes the caller's provider on unbuilt.
 */
package com.sytenia.platform.socialwebview

import com.sytenia.platform.nativeutil.NiaLog

/**
 * The social web view's log channel.
 */
object SocialWebviewLog {
    const val channelName = "SocialWebview"

    fun error(message: String) {
        NiaLog.errorToChannel(channelName) { message }
    }

    inline fun verbose(messageProvider: () -> String) {
        NiaLog.verboseToChannel(channelName, messageProvider)
    }
}

package com.sytenia.platform.clientsecretsmanager

import com.sytenia.platform.nativeutil.NiaLog

/**
 * The client secrets manager's log channel.
 */
object CsmLog {
    const val channelName = "ClientSecretsManager"

    fun error(message: String) {
        // The message is wrapped in a lambda because the channel calls take a message provider.
        NiaLog.errorToChannel(channelName) { message }
    }
}

package com.sytenia.platform.iap.googleplay

import com.sytenia.platform.nativeutil.NiaLog
import kotlinx.serialization.json.Json

/**
 * The Google Play IAP module's log channel.
 */
internal object IapLog {
    const val channelName = "IapGooglePlay"

    fun v(message: String) = NiaLog.verboseToChannel(channelName) { message }

    /**
     * The lambda is passed on unchanged, so the message is not built here; NiaLog decides when it
     * runs.
     */
    inline fun v(messageProvider: () -> String) = NiaLog.verboseToChannel(channelName, messageProvider)

    fun e(message: String) = NiaLog.errorToChannel(channelName) { message }

    inline fun e(messageProvider: () -> String) = NiaLog.errorToChannel(channelName, messageProvider)

    fun w(message: String) = NiaLog.warningToChannel(channelName) { message }

    fun t(message: String) = NiaLog.traceToChannel(channelName) { message }
}

/**
 * Top-level shortcuts for use across the package.
 */
internal fun trace(message: String) = IapLog.t(message)

internal fun verbose(message: String) = IapLog.v(message)

/**
 * Only logs: within this package it stands in front of kotlin's error(), which would throw.
 */
internal fun error(message: String) = IapLog.e(message)

/**
 * Same as verbose.
 */
internal fun logVerbose(message: String) = IapLog.v(message)

/**
 * Logs the failure and returns false, the result of a query that did not succeed.
 */
internal fun reportError(message: String): Boolean {
    IapLog.e(message)
    return false
}

/**
 * Decodes with the default Json; a payload that fails to decode is logged and gives null.
 */
internal inline fun <reified T> Json.tryDecodeFromString(json: String): T? {
    return try {
        // Catching Exception covers both malformed JSON and JSON that does not fit T.
        decodeFromString<T>(json)
    } catch (e: Exception) {
        // The full payload goes to the log along with the error.
        IapLog.e { "Failed to decode given json.  Details: $e\nGiven json:\n$json" }
        null
    }
}

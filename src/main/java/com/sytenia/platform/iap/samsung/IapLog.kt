/*
 * Logging helpers for the Samsung IAP module, writing to the IapSamsung NiaLog channel, plus debug
 * text for SDK error and consume results.
 */
package com.sytenia.platform.iap.samsung

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.sytenia.platform.nativeutil.NiaLog

/**
 * The Samsung IAP module's log channel.
 */
internal object IapLog {
    const val channelName = "IapSamsung"

    fun verbose(message: String) = NiaLog.verboseToChannel(channelName) { message }

    fun error(message: String) = NiaLog.errorToChannel(channelName) { message }

    /**
     * The inline lambda forms hand the provider itself to NiaLog rather than a string that is
     * already built.
     */
    inline fun v(messageProvider: () -> String) = NiaLog.verboseToChannel(channelName, messageProvider)

    inline fun e(messageProvider: () -> String) = NiaLog.errorToChannel(channelName, messageProvider)
}

/**
 * Top-level shorthands for the lambda forms.
 */
internal inline fun iapLogV(messageProvider: () -> String) = IapLog.v(messageProvider)

internal inline fun iapLogE(messageProvider: () -> String) = IapLog.e(messageProvider)

/**
 * Error code 0 is the SDK's success.
 */
val ErrorVo.isSuccess: Boolean
    get() = errorCode == 0

fun ErrorVo.toDebugString(): String = "Error Code: '$errorCode', Error String: '$errorString'"

fun ConsumeVo.toDebugString(): String = "Purchase Id: '$purchaseId', Status Code: '$statusCode'"

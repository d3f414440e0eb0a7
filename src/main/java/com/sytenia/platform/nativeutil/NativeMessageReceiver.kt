package com.sytenia.platform.nativeutil

/**
 * The engine's callback for one module: every message the managed layer sends to native comes
 * through here.
 */
fun interface NativeMessageReceiver {
    /**
     * One method only, so a lambda can serve as the receiver.
     */
    fun ReceiveNativeMessage(messageMode: String, requestName: String, requestId: Int, json: String)
}

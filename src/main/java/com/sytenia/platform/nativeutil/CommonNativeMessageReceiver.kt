package com.sytenia.platform.nativeutil

/**
 * The engine's callback shared by every proxy of ManagedProxyManager; proxyId names the sender.
 */
fun interface CommonNativeMessageReceiver {
    /**
     * A fun interface, so one lambda can take every proxy's messages.
     */
    fun ReceiveNativeMessage(
        proxyId: String, messageMode: String, requestName: String, requestId: Int, json: String)
}

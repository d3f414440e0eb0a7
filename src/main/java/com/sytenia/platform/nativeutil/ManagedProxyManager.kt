/*
 * Keeps a registry of ManagedProxy objects keyed by id and routes messages between them and a
 * single managed-side receiver. Incoming messages go through receiveMessage to the proxy with the
 * matching id. Each proxy is built with a NativeMessageReceiver that forwards to managedCallback
 * with the proxy id prepended. start must install that callback before anything is forwarded.
 */
package com.sytenia.platform.nativeutil

import com.sytenia.platform.nativeutil.internal.NativeUtilLog

object ManagedProxyManager {
    /**
     * Proxies are looked up here by both receiveMessage and each proxy's forwarding receiver, so
     * removing an id stops traffic in both directions.
     */
    val proxies = HashMap<String,ManagedProxy>()
    /**
     * Stays null until start is called, and start asserts it is set only once.
     */
    var managedCallback : CommonNativeMessageReceiver? = null

    fun initializeProxy(proxyId: String): ManagedProxy {
        // In non-debug builds the assert only logs, so a duplicate id goes on to replace the
        // existing entry.
        NiaAssert.that(!proxies.containsKey(proxyId)) { "Attempted to initialize multiple proxies with id '$proxyId'" }
        val proxy = ManagedProxy(object : NativeMessageReceiver {
            override fun ReceiveNativeMessage(
                messageMode: String, requestName: String, requestId: Int, json: String
            ) {
                // Checked on every call rather than captured, so a proxy disposed after creation
                // has its callbacks logged as errors instead of forwarded.
                if (proxies.containsKey(proxyId)) {
                    // With no callback installed yet, the safe call drops the message without
                    // logging.
                    managedCallback?.ReceiveNativeMessage(
                        proxyId, messageMode, requestName, requestId, json
                    )
                } else {
                    NiaLog.errorToChannel(NativeUtilLog.channelName) {
                        "[ManagedProxyManager] Received proxy callback for proxy id \'$proxyId\' which is not recognized"
                    }
                }
            }

        })
        proxies[proxyId] = proxy
        return proxy
    }

    fun disposeProxy(proxyId: String) {
        // The entry is removed first, so the assert only reports an unknown id and has nothing to
        // undo.
        val removedProxy = proxies.remove(proxyId)
        NiaAssert.that(
            removedProxy != null
        ) { "Attempted to dispose proxy with id '$proxyId' but none was found" }
    }

    fun start(managedCallback: CommonNativeMessageReceiver) {
        NiaLog.verboseToChannel(NativeUtilLog.channelName) { "[ManagedProxyManager] Received start request" }
        NiaAssert.that(this.managedCallback == null)
        this.managedCallback = managedCallback
    }

    fun receiveMessage(
        proxyId: String, messageModeStr: String, requestName: String,
        requestId: Int, jsonStr: String
    ) {
        NiaLog.verboseToChannel(NativeUtilLog.channelName) {
            "[ManagedProxyManager] Received message '$requestName' (proxy '$proxyId')"
        }
        val proxy = proxies[proxyId]
        // Messages for unknown or disposed ids are logged and discarded, not queued.
        if (proxy == null) {
            NiaLog.errorToChannel(NativeUtilLog.channelName) {
                "[ManagedProxyManager] Received message from managed side for proxy \'$proxyId\' but proxy has not been initialized yet!"
            }
        } else {
            proxy.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
        }
    }
}

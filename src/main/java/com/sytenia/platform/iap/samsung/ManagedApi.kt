/*
 * Takes start, message and dispose calls from any thread and moves the work onto one coroutine
 * scope backed by a single-thread executor. start builds the SamsungIapRoot inside that scope.
 * receiveMessage launches on the same scope, so it runs after any start launched before it; a
 * message that arrives before the root exists is logged and dropped. dispose cancels the scope and
 * closes the executor, after which each entry point fails its assertion and returns.
 */
package com.sytenia.platform.iap.samsung

import android.app.Activity

import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaAssert

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Entry point that drives all Samsung IAP work on one scope; once disposed it rejects further
 * calls.
 */
class ManagedApi {
    /**
     * Catches exceptions that escape coroutines launched on iapScope and logs them with their
     * stack trace, instead of letting them reach the thread.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            IapLog.error("[ManagedApi] Unhandled exception occurred! Details:\n${throwable.stackTraceToString()}")
        }
    // Single background thread dispatcher, so coroutines in this scope run one at a time
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val iapScope: CoroutineScope = CoroutineScope(
        dispatcher
    ) + coroutineExceptionHandler
    private var is_disposed: Boolean = false
    private var root: SamsungIapRoot? = null

    fun start(managedCallback: NativeMessageReceiver, activity: Activity) {
        if (is_disposed) {
            NiaAssert.fail("[ManagedApi] ManagedApi.start called after ManagedApi has been disposed")
            return
        }

        iapScope.launch {
            IapLog.verbose("[ManagedApi] Starting")

            // This check runs on the scope's single thread, so two start calls in a row still
            // create only one root.
            if (root != null) {
                IapLog.error("[ManagedApi] ManagedApi.start should only be called once")
                return@launch
            }

            SamsungIapRoot(
                iapScope = iapScope,
                managedCallback = managedCallback,
                activity = activity
            ).also { root = it }.start()
        }
    }

    fun dispose() {
        if (is_disposed) {
            NiaAssert.fail("[ManagedApi] Attempted to dispose ManagedApi multiple times")
            return
        }

        is_disposed = true

        IapLog.verbose("[ManagedApi] Force cancelling all kotlin coroutines...")
        // Cancelling the scope stops coroutines that are still queued or suspended, including
        // SamsungApi requests awaiting an answer. Closing the dispatcher then shuts the executor
        // down.
        iapScope.cancel("Cancelled from ManagedApi.dispose")
        dispatcher.close()
    }

    fun receiveMessage(
        messageModeStr: String,
        requestName: String,
        requestId: Int,
        jsonStr: String
    ) {
        if (is_disposed) {
            NiaAssert.fail("[ManagedApi] ManagedApi.receiveMessage called after ManagedApi has been disposed")
            return
        }

        // The proxy is not thread-safe, so messages reach it on the scope's single thread.
        iapScope.launch {
            val r = root
            if (r == null) {
                IapLog.error("[ManagedApi] Received call to ManagedApi.receiveMessage before ManagedApi.start")
            } else {
                r.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
            }
        }
    }
}

/*
 * Owns the single background thread and coroutine scope for the billing code and exposes start,
 * receiveMessage and dispose to the caller. Each public call first checks is_disposed, then does
 * its work in a coroutine launched in iapScope. Because of this, creating the root and forwarding
 * messages run one at a time, in launch order. start must be called before receiveMessage; a
 * message whose coroutine runs while root is still null is not forwarded. dispose cancels the
 * scope and closes the executor, after which the other calls return without launching anything.
 */
package com.sytenia.platform.iap.googleplay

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

class ManagedApi {
    /**
     * Installed in the scope, so an exception escaping a launched coroutine comes here and is
     * reported with its full stack trace.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            error("[ManagedApi] Unhandled exception occurred! Details:\n${throwable.stackTraceToString()}")
        }
    // Single background thread dispatcher, so coroutines in this scope run one at a time
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val iapScope: CoroutineScope = CoroutineScope(
        dispatcher
    ) + coroutineExceptionHandler
    /**
     * Set only by dispose and never cleared.
     */
    private var is_disposed: Boolean = false
    private var root: GooglePlayIapRoot? = null

    fun start(managedCallback: NativeMessageReceiver, activity: Activity) {
        if (is_disposed) {
            // The separate if below makes the call return once disposed, whatever this fail call
            // does.
            NiaAssert.fail("[ManagedApi] ManagedApi.start called after ManagedApi has been disposed")
        }

        if (is_disposed) {
            return
        }

        // root is read and written only inside coroutines on the single executor thread, so start
        // and receiveMessage see it in launch order without locking.
        iapScope.launch {
            trace("[ManagedApi] Starting")

            // A second start finds root already set and creates nothing.
            if (root != null) {
                error("[ManagedApi] ManagedApi.start should only be called once")
                return@launch
            }

            GooglePlayIapRoot(
                iapScope = iapScope,
                managedCallback = managedCallback,
                activity = activity
            ).also { root = it }.start()
        }
    }

    fun dispose() {
        if (is_disposed) {
            NiaAssert.fail("[ManagedApi] Attempted to dispose ManagedApi multiple times")
        }

        if (is_disposed) {
            return
        }

        is_disposed = true

        verbose("[ManagedApi] Force cancelling all kotlin coroutines...")
        // The scope is cancelled and its executor thread shut down.
        iapScope.cancel("Cancelled from ManagedApi.dispose")
        // Closing the dispatcher shuts down its executor thread; the is_disposed checks keep later
        // calls from launching onto it.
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
        }

        if (is_disposed) {
            return
        }

        // A message sent after start is queued behind start's coroutine on the same thread, so
        // root is set by the time it runs.
        iapScope.launch {
            root.also { r ->
                if (r == null) {
                    // The message is dropped and only reported.
                    error("[ManagedApi] Received call to ManagedApi.receiveMessage before ManagedApi.start")
                } else {
                    r.receiveMessage(
                        messageModeStr = messageModeStr,
                        requestName = requestName,
                        requestId = requestId,
                        jsonStr = jsonStr
                    )
                }
            }
        }
    }
}

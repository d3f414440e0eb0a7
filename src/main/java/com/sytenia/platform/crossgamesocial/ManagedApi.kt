/*
 * Holds one AndroidCgsManager and forwards calls to it, with each entry point doing its work
 * inside a lambda passed to ActionQueue.enqueue. Because of this, cgsManager is checked when the
 * queued action runs. A receiveMessage action that runs before start's action is only logged as an
 * error, and its message is dropped.
 */
package com.sytenia.platform.crossgamesocial

import android.app.Activity
import com.sytenia.platform.nativeutil.NativeMessageReceiver

class ManagedApi {
    private var cgsManager: AndroidCgsManager? = null

    /**
     * Start ManagedApi. The manager is created and initialized on the first call only.
     */
    fun start(managedCallback: NativeMessageReceiver, activity: Activity) {
        ActionQueue.enqueue {
            CgsLog.trace("ManagedApi.start")

            // A repeated start only logs an error, so the first callback and activity stay in use.
            if (cgsManager != null) {
                CgsLog.error("ManagedApi start is being called multiple times")
            } else {
                cgsManager = AndroidCgsManager(managedCallback, activity)
                cgsManager?.initialize()
            }
        }
    }

    fun receiveMessage(messageModeStr: String, requestName: String, requestId: Int, jsonStr: String) {
        ActionQueue.enqueue {
            if (cgsManager == null) {
                CgsLog.error("Received call to ManagedApi.receiveMessage before ManagedApi.start")
            } else {
                cgsManager?.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
            }
        }
    }
}

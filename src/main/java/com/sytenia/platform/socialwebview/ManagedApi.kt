package com.sytenia.platform.socialwebview

import android.app.Activity
import com.sytenia.platform.nativeutil.NativeMessageReceiver

/**
 * The engine's entry to the social web view module. Every call runs on the module's ActionQueue.
 */
class ManagedApi {
    /**
     * Read and written only inside ActionQueue blocks, so all access stays on one thread.
     */
    private var webviewManager: AndroidSocialWebviewManager? = null

    /**
     * The manager is created and initialized on the first call only; a repeat only logs.
     */
    fun start(managedCallback: NativeMessageReceiver, activity: Activity) {
        ActionQueue.enqueue {
            if (webviewManager != null) {
                SocialWebviewLog.error("ManagedApi start is being called multiple times")
            } else {
                webviewManager = AndroidSocialWebviewManager(managedCallback, activity)
                webviewManager?.initialize()
            }
        }
    }

    /**
     * A message sent after start queues behind start's block; one sent before start was called is
     * logged and dropped.
     */
    fun receiveMessage(messageModeStr: String, requestName: String, requestId: Int, jsonStr: String) {
        ActionQueue.enqueue {
            if (webviewManager == null) {
                SocialWebviewLog.error("Received call to ManagedApi.receiveMessage before ManagedApi.start")
            } else {
                webviewManager?.receiveMessage(messageModeStr, requestName, requestId, jsonStr)
            }
        }
    }
}

package com.sytenia.platform

import android.app.Activity
import com.calrarix.ingress.IngressActivity
import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaLog
import com.sytenia.platform.nativeutil.NiaLogLevel
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The engine's side of a module that works on its own queue thread (named [queue]), started from
 * the launcher activity: records what the module sends and its error logs.
 */
class QueueEngine(private val queue: String) : NativeMessageReceiver {
    /**
     * Thread-safe lists because the queue thread adds entries while the test thread reads them.
     */
    val sent = CopyOnWriteArrayList<String>()
    val logs = CopyOnWriteArrayList<String>()
    val activity: Activity = Robolectric.buildActivity(IngressActivity::class.java).setup().get()

    init {
        NiaLog.setLogHandler { channel, level, message -> logs += "$level $channel $message" }
        // Only errors are recorded; lower levels never reach logs.
        NiaLog.setDefaultMaxLogLevel(NiaLogLevel.ERROR)
    }

    override fun ReceiveNativeMessage(messageMode: String, requestName: String, requestId: Int, json: String) {
        sent += "$messageMode $requestName $requestId $json"
    }

    /**
     * Runs on the queue's thread all that was handed to it so far. The thread outlives each test,
     * so a block that threw, or a thread that died in an earlier test, fails here at once.
     */
    fun drain() = shadowOf(ShadowLooper.getAllLoopers().single { it.thread.name == queue }).idle()
}

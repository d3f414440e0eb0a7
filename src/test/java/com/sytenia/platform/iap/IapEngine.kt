/*
 * Plays the engine side of an in-app purchase module in Robolectric tests. Whatever the module
 * sends and whatever NiaLog writes both go into thread-safe lists, and each arrival also signals a
 * queue. That lets await keep pumping the main looper until an expected line appears. A test
 * passes the module's receiveMessage to the constructor and sends requests with request; a
 * RedeemPurchase is answered at once with redeemAnswer when it is set.
 */
package com.sytenia.platform.iap

import android.app.Activity
import android.os.Looper
import com.sytenia.platform.nativeutil.NativeMessageReceiver
import com.sytenia.platform.nativeutil.NiaBuildConfig
import com.sytenia.platform.nativeutil.NiaLog
import com.sytenia.platform.nativeutil.NiaLogLevel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The engine's side of an IAP module, whose receiveMessage is [module]: records what the module
 * sends and logs, and answers each RedeemPurchase with [redeemAnswer] when one is set.
 */
class IapEngine(val module: (String, String, Int, String) -> Unit) : NativeMessageReceiver {
    val sent = CopyOnWriteArrayList<String>()
    val logs = CopyOnWriteArrayList<String>()
    /**
     * Carries no data; an entry only wakes await's poll before its 10 ms run out.
     */
    private val news = LinkedBlockingQueue<Unit>()
    var redeemAnswer: String? = null
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        // Release mode makes asserts log FATAL instead of throwing, and VERBOSE lets every level
        // reach logs; the log handler is global, so the most recently built engine receives all
        // log output.
        NiaBuildConfig.debugBuild = false
        NiaLog.setLogHandler { channel, level, message ->
            logs += "$level $channel $message"
            news += Unit
        }
        NiaLog.setDefaultMaxLogLevel(NiaLogLevel.VERBOSE)
    }

    override fun ReceiveNativeMessage(messageMode: String, requestName: String, requestId: Int, json: String) {
        sent += "$messageMode $requestName $requestId $json"
        news += Unit
        // The answer goes back to the module inside this call, before it returns; with
        // redeemAnswer null, no answer is sent.
        if (requestName == "RedeemPurchase") redeemAnswer?.let { module("Response", requestName, requestId, it) }
    }

    fun request(name: String, id: Int, json: String) = module("TwoWayRequest", name, id, json)

    /** Runs the main looper until [text] has been sent or logged [times] times. */
    fun await(text: String, times: Int = 1) {
        val deadline = System.currentTimeMillis() + 10_000
        // Counts matching lines across both lists, so with times = 2 a second occurrence of the
        // same text is needed.
        while ((sent + logs).count { text in it } < times) {
            check(System.currentTimeMillis() < deadline) { "No '$text' in $sent ${logs.joinToString("\n")}" }
            shadowOf(Looper.getMainLooper()).idle()
            // Gives callbacks from other threads up to 10 ms to arrive before the looper is idled
            // again.
            news.poll(10, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * The level is the first word of each line, as built by the log handler in init.
     */
    fun errors() = logs.filter { it.startsWith("ERROR") || it.startsWith("FATAL") }
}

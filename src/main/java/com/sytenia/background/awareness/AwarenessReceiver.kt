package com.sytenia.background.awareness

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.google.android.gms.location.GeofencingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/** One thread for every broadcast's launch, as the system makes a new receiver for each one. */
private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

class AwarenessReceiver : BroadcastReceiver(), CoroutineScope {
  /**
   * Every launch runs on the one shared thread.
   */
  override val coroutineContext: CoroutineContext
    get() = dispatcher

  override fun onReceive(context: Context, intent: Intent) {
    Log.d("LocationManager", "AwarenessReceiver received intent $intent")
    // goAsync keeps the broadcast alive while the work is enqueued from a background coroutine.
    val pendingResult = goAsync()
    launch {
      val event = GeofencingEvent.fromIntent(intent)
      val awarenessJobData = AwarenessJobData(event)

      // From Android S onward the work is enqueued as expedited; older versions use regular work.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        AwarenessWorker.enqueueExpeditedWork(context, awarenessJobData)
      } else {
        AwarenessWorker.enqueueWork(context, awarenessJobData)
      }

      // Must run after enqueueing; finishing earlier could let the process be stopped before the
      // work is queued.
      pendingResult.finish()

    }
  }

}

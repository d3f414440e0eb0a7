package com.sytenia.platform.crossgamesocial

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

// Allow a caller to hand a block and have it run on a background thread.
internal object ActionQueue {
  private var handlerThread = HandlerThread("com.sytenia.platform.crossgamesocial")
  private var handler: Handler
  private var mainHandler: Handler

  init {
    handlerThread.start()
    handlerThread.setUncaughtExceptionHandler({ t, e ->
      CgsLog.error("Received uncaught exception on thread ${t.name} with message ${e.message}")
    })
    // Must follow start(), because getLooper() on an unstarted thread returns null.
    handler = Handler(handlerThread.getLooper())
    mainHandler = Handler(Looper.getMainLooper())

  }

  fun enqueue(toRun: () -> Unit) {
    // Blocks run one at a time, in posting order, on the single background thread.
    handler.post({ toRun() })
  }
}

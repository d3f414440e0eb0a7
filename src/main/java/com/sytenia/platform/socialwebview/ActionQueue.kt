package com.sytenia.platform.socialwebview

import android.os.Handler
import android.os.HandlerThread

// Runs the module's work, one block at a time in posting order, on a background thread.
internal object ActionQueue {
  /**
   * One thread with one looper: blocks run in posting order and never in parallel.
   */
  private val handlerThread = HandlerThread("com.sytenia.platform.socialwebview")
  private val handler: Handler

  init {
    handlerThread.start()
    handlerThread.setUncaughtExceptionHandler({ t, e ->
      SocialWebviewLog.error("Received uncaught exception on thread ${t.name} with message ${e.message}")
    })
    // Started first, because getLooper returns null for a thread that has not started.
    handler = Handler(handlerThread.getLooper())
  }

  fun enqueue(toRun: () -> Unit) {
    handler.post({ toRun() })
  }
}

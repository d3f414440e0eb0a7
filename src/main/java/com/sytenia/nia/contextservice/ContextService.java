package com.sytenia.nia.contextservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Base of the services that native code creates. All of them share one service thread, on which
 * they start, stop and report, and one lock around their callbacks into native code.
 */
public class ContextService {
  /**
   * Created on first use and never torn down; its one thread serves every service.
   */
  private static Handler serviceHandler;

  /** The shared callback lock: one native callback at a time, whichever service makes it. */
  protected static final Object callbackLock = new Object();

  protected final Context context;
  protected final long nativeClassPointer;

  public ContextService(Context context, long nativeClassPointer) {
    this.context = context;
    this.nativeClassPointer = nativeClassPointer;
  }

  public Context getContext() {
    return context;
  }

  /**
   * The lifecycle hooks do nothing here; subclasses override the ones they need.
   */
  public void onStart() {
  }

  public void onStop() {
  }

  public void onPause() {
  }

  public void onResume() {
  }

  /** Runs the runnable at once when called on the service thread, else posts it there. */
  public static void runOnServiceHandler(Runnable runnable) {
    Handler handler = getServiceHandler();
    // On the service thread the runnable runs inline, ahead of anything already queued. From any
    // other thread it runs later, in post order.
    if (Looper.myLooper() == handler.getLooper()) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }

  /** Throws unless called on the service thread. */
  public static void assertOnServiceThread() {
    if (Looper.myLooper() != getServiceHandler().getLooper()) {
      throw new IllegalStateException(
          "Called on thread " + Thread.currentThread().getName() + ", not on the service thread");
    }
  }

  /**
   * synchronized, so two threads arriving first at the same time still create only one thread and
   * handler.
   */
  private static synchronized Handler getServiceHandler() {
    if (serviceHandler == null) {
      HandlerThread thread = new HandlerThread("ContextService");
      thread.start();
      serviceHandler = new Handler(thread.getLooper());
    }
    return serviceHandler;
  }
}

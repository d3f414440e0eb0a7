package com.sytenia.nia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytenia.nia.contextservice.ContextService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The engine's calls into the services: made on the service thread, as the player does. */
public final class Engine {
    private Engine() {
    }

    /** Runs the call on the service thread after all that was posted there, and waits for it. */
    public static void onServiceThread(Runnable call) {
        // An array so the lambda can store the failure while the local stays effectively final.
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        // Posted behind earlier work, so when it has run, everything posted before it has run as
        // well.
        ContextService.runOnServiceHandler(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            // The timeout turns a blocked service thread into a failure instead of a hung test.
            assertTrue("service thread stuck", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            // A throw on the service thread would not fail the test, so it is thrown again here.
            throw new AssertionError(failure[0]);
        }
    }

    /** Waits for the service thread, then runs what it handed to the main looper. */
    public static void settle() {
        // The service thread goes first because it may post to the main looper; the reverse order
        // would miss those posts.
        onServiceThread(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }
}

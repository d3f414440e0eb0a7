package com.calrarix.ingress.common.analytics;

import android.util.Log;

/** Records which screen the player is on. */
public final class ScreenTracker {

  private static final String TAG = "ScreenTracker";

  private ScreenTracker() {
  }

  public static void trackScreen(String screenName) {
    // The screen name is the whole log message, at info level.
    Log.i(TAG, screenName);
  }
}

/*
 * Static wrappers over android.util.Log for the nia services, with the same tag-and-message call
 * at each level, plus a debug-build check read from NiaBuildConfig.
 */
package com.sytenia.nia.log;

import android.util.Log;

import com.sytenia.platform.nativeutil.NiaBuildConfig;

/** Logging of the nia services, handed on to the platform log. */
public final class NLog {
  /**
   * Private, so the class is never instantiated.
   */
  private NLog() {
  }

  public static boolean isDebugBuild() {
    return NiaBuildConfig.isDebugBuild();
  }

  public static void v(String tag, String message) {
    Log.v(tag, message);
  }

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void i(String tag, String message) {
    Log.i(tag, message);
  }

  public static void w(String tag, String message) {
    Log.w(tag, message);
  }

  public static void e(String tag, String message) {
    Log.e(tag, message);
  }
}

package com.calrarix.ingress;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** The app's version, from its package, and what it was built as. */
public final class VersionInfo {

  /** A development build: screens show the full version and the build info. */
  private static final boolean RELEASE = false;

  /**
   * Static helpers only; never instantiated.
   */
  private VersionInfo() {
  }

  public static boolean isRelease() {
    return RELEASE;
  }

  public static String getReleaseVersion(Context context) {
    return packageInfo(context).versionName;
  }

  public static String getFullVersion(Context context) {
    PackageInfo info = packageInfo(context);
    // For example "1.2.0 (57)": the version name, then the version code in brackets.
    return info.versionName + " (" + info.versionCode + ")";
  }

  /** The Android build the app runs on. */
  public static String getBuildInfo() {
    return Build.DISPLAY;
  }

  private static PackageInfo packageInfo(Context context) {
    try {
      // Flags 0: only the basic package fields are filled in.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package is installed while this runs, so a miss is raised unchecked rather
      // than handled.
      throw new IllegalStateException(e);
    }
  }
}

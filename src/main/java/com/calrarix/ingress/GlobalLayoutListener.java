package com.calrarix.ingress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.calrarix.ingress.common.resources.ResourceReleaser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Once the portal's icon is laid out with a size, loads the portal's photo off the main thread and
 * reports the result back on it. Runs once.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  private final PortalInfoActivity activity;

  GlobalLayoutListener(PortalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    // No width yet, so stay registered and wait for a later layout pass.
    if (activity.iconView.getWidth() == 0) return;
    // Removed before loading, so the photo loads at most once.
    activity.iconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // With no photo there is nothing to load, and photoUrl keeps its earlier value.
    if (TextUtils.isEmpty(activity.photo)) return;
    final String url = activity.photo;
    activity.photoUrl = url;
    new Thread() {
      @Override
      public void run() {
        final Bitmap bitmap = load(url);
        // Results go back to the UI thread, since views may only be touched there.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (bitmap != null) {
              activity.onPhotoLoaded(url, bitmap);
            } else {
              activity.onPhotoLoadFailed(url);
            }
          }
        });
      }
    }.start();
  }

  /** The photo at the URL, or null when it can't be had; the download closes when screens release. */
  private static Bitmap load(String url) {
    // Any IOException, from opening or from reading, gives null.
    try (InputStream in = new URL(url).openStream()) {
      ResourceReleaser.hold(in);
      try {
        return BitmapFactory.decodeStream(in);
      } finally {
        // Forgotten in finally, so this also happens when decoding throws.
        ResourceReleaser.forget(in);
      }
    } catch (IOException e) {
      return null;
    }
  }
}

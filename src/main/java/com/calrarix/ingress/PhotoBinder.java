package com.calrarix.ingress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded photo in a view, at the screen's density. */
final class PhotoBinder {

  private PhotoBinder() {
  }

  static void bind(Activity activity, ImageView view, Bitmap bitmap) {
    // Passing the resources sets the drawable's density so it is drawn at the right scale.
    view.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
  }
}

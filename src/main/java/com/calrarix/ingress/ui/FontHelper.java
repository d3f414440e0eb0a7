/*
 * Loads a typeface from an asset path, then walks a view tree depth-first and sets it on every
 * TextView it reaches. applyFont is the same call with the root narrowed to a ViewGroup.
 */
package com.calrarix.ingress.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Sets a font from the app's assets on every text under a view. */
public final class FontHelper {

  private FontHelper() {
  }

  public static void applyFont(Activity activity, ViewGroup root, String fontAsset) {
    applyTypeface(activity, root, fontAsset);
  }

  public static void applyTypeface(Activity activity, View root, String fontAsset) {
    // The font is loaded once per call and shared by every view under root.
    apply(root, Typeface.createFromAsset(activity.getAssets(), fontAsset));
  }

  private static void apply(View view, Typeface typeface) {
    // Buttons and EditTexts are TextViews, so they get the font too.
    if (view instanceof TextView) {
      ((TextView) view).setTypeface(typeface);
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        apply(group.getChildAt(i), typeface);
      }
    }
  }
}

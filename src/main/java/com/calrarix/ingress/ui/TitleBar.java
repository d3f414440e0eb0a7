/*
 * Finds the title and back views in the activity's content view and makes back act like the system
 * back key. It then exposes the title text and the back button's visibility.
 */
package com.calrarix.ingress.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrarix.ingress.R;

/** The title bar that a screen's layout includes (layout/title_bar). */
public final class TitleBar {

  private final TextView title;
  private final View back;

  private TitleBar(TextView title, View back) {
    this.title = title;
    this.back = back;
  }

  public static TitleBar from(final Activity activity) {
    // Call only after setContentView; before that, findViewById returns null and
    // setOnClickListener fails.
    View back = activity.findViewById(R.id.title_bar_back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.onBackPressed();
      }
    });
    return new TitleBar((TextView) activity.findViewById(R.id.title_bar_title), back);
  }

  public void setTitle(String text) {
    title.setText(text);
  }

  public void setBackVisible(boolean visible) {
    back.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

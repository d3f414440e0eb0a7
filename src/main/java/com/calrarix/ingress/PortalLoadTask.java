package com.calrarix.ingress;

import android.text.Html;
import android.text.Spanned;

/** Renders the portal's HTML description off the main thread, then shows it. */
final class PortalLoadTask extends Thread {

  private final PortalInfoActivity activity;

  PortalLoadTask(PortalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Parsing the HTML happens on this thread, off the main thread.
    final Spanned description = Html.fromHtml(activity.html);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Views are touched only on the UI thread, and only then is the screen marked loaded.
        activity.descriptionView.setText(description);
        // Qualified: inside a Thread, State names Thread.State.
        activity.setState(com.calrarix.ingress.State.LOADED);
      }
    });
  }
}

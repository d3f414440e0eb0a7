/*
 * Finishes the given PortalInfoActivity on any click, whichever view was clicked.
 */
package com.calrarix.ingress;

import android.view.View;

/** Closes the portal screen. */
final class CloseClickListener implements View.OnClickListener {

  private final PortalInfoActivity activity;

  CloseClickListener(PortalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}

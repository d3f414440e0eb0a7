/*
 * Asks the given PortalInfoActivity to show choice group 0 on any click; the clicked view is
 * ignored.
 */
package com.calrarix.ingress;

import android.view.View;

/** Offers the photo sources (choice group 0). */
final class NewPhotoClickListener implements View.OnClickListener {

  private final PortalInfoActivity activity;

  NewPhotoClickListener(PortalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showChoices(0);
  }
}

/*
 * Asks the given PortalInfoActivity to show choice group 1 on any click; the clicked view is
 * ignored.
 */
package com.calrarix.ingress;

import android.view.View;

/** Offers the problems to report (choice group 1). */
final class ReportProblemClickListener implements View.OnClickListener {

  private final PortalInfoActivity activity;

  ReportProblemClickListener(PortalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showChoices(1);
  }
}

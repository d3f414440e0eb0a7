package com.calrarix.ingress.ui;

import com.calrarix.ingress.R;

/** A problem a player can report about a portal. */
public enum SubmissionIssue {
  BAD_LOCATION(R.string.issue_bad_location),
  BAD_TITLE(R.string.issue_bad_title),
  BAD_DESCRIPTION(R.string.issue_bad_description);

  /**
   * A string resource id, shown as the row's text by ChoiceListAdapter.
   */
  final int label;

  SubmissionIssue(int label) {
    this.label = label;
  }
}

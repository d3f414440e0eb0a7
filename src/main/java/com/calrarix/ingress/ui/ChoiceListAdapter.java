/*
 * Adapts the SubmissionIssue constants, in declaration order, to a list that shows each one's
 * string resource as one line of text.
 */
package com.calrarix.ingress.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Lists the problems a player can report, one SubmissionIssue per row. */
public final class ChoiceListAdapter extends BaseAdapter {

  /**
   * values() returns a fresh array, taken once per adapter; position 0 is BAD_LOCATION.
   */
  private final SubmissionIssue[] issues = SubmissionIssue.values();

  @Override
  public int getCount() {
    return issues.length;
  }

  @Override
  public Object getItem(int position) {
    return issues[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused; otherwise the platform's one-line layout, whose root is a
    // TextView, is inflated.
    TextView row = (TextView) (convertView != null ? convertView
        : LayoutInflater.from(parent.getContext())
            .inflate(android.R.layout.simple_list_item_1, parent, false));
    row.setText(issues[position].label);
    return row;
  }
}

/*
 * Holds typed references to the four text views of the disable dialog layout, together with its
 * ConstraintLayout root. A caller either inflates the layout through one of the inflate methods,
 * both of which end in bind, or calls bind directly on a view tree it already has. bind looks up
 * every view by id and only then calls the private constructor, so an instance exists only when
 * all four views were found.
 */
package com.sytenia.background.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sytenia.background.R;

public final class ActivityDisableDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView disableCancel;

  @NonNull
  public final TextView disableConfirm;

  @NonNull
  public final TextView disableHeader;

  @NonNull
  public final TextView disableMessage;

  private ActivityDisableDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView disableCancel, @NonNull TextView disableConfirm,
      @NonNull TextView disableHeader, @NonNull TextView disableMessage) {
    this.rootView = rootView;
    this.disableCancel = disableCancel;
    this.disableConfirm = disableConfirm;
    this.disableHeader = disableHeader;
    this.disableMessage = disableMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent without adding it. The add happens on the next lines only when asked, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_disable_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisableDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Views are checked in the order cancel, confirm, header, message, so if several are absent
    // the exception names the first in that order.
    missingId: {
      id = R.id.disableCancel;
      TextView disableCancel = rootView.findViewById(id);
      if (disableCancel == null) {
        break missingId;
      }

      id = R.id.disableConfirm;
      TextView disableConfirm = rootView.findViewById(id);
      if (disableConfirm == null) {
        break missingId;
      }

      id = R.id.disableHeader;
      TextView disableHeader = rootView.findViewById(id);
      if (disableHeader == null) {
        break missingId;
      }

      id = R.id.disableMessage;
      TextView disableMessage = rootView.findViewById(id);
      if (disableMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a
      // ConstraintLayout, even when all four views were found.
      return new ActivityDisableDialogBinding((ConstraintLayout) rootView, disableCancel,
          disableConfirm, disableHeader, disableMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

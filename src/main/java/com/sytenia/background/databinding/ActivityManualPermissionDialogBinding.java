/*
 * Connects the manual permission dialog layout to code, offering its ConstraintLayout root and
 * four text views: cancel, confirm, header and message. Inflation and view lookup are split
 * between two steps. inflate creates the tree from the layout resource and optionally adds it to a
 * parent. bind walks the tree by id, fails on the first absent view, and otherwise builds the
 * immutable binding.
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

public final class ActivityManualPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionCancel;

  @NonNull
  public final TextView permissionConfirm;

  @NonNull
  public final TextView permissionHeader;

  @NonNull
  public final TextView permissionMessage;

  private ActivityManualPermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionCancel, @NonNull TextView permissionConfirm,
      @NonNull TextView permissionHeader, @NonNull TextView permissionMessage) {
    this.rootView = rootView;
    this.permissionCancel = permissionCancel;
    this.permissionConfirm = permissionConfirm;
    this.permissionHeader = permissionHeader;
    this.permissionMessage = permissionMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which for the inflate methods is the view the layout
    // inflated into, not the parent.
    return rootView;
  }

  @NonNull
  public static ActivityManualPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manual_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualPermissionDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before the lookup, so after a break id identifies exactly the view
    // that was not found. For example, if header is absent, cancel and confirm have already passed
    // and id equals R.id.permissionHeader.
    missingId: {
      id = R.id.permissionCancel;
      TextView permissionCancel = rootView.findViewById(id);
      if (permissionCancel == null) {
        break missingId;
      }

      id = R.id.permissionConfirm;
      TextView permissionConfirm = rootView.findViewById(id);
      if (permissionConfirm == null) {
        break missingId;
      }

      id = R.id.permissionHeader;
      TextView permissionHeader = rootView.findViewById(id);
      if (permissionHeader == null) {
        break missingId;
      }

      id = R.id.permissionMessage;
      TextView permissionMessage = rootView.findViewById(id);
      if (permissionMessage == null) {
        break missingId;
      }

      return new ActivityManualPermissionDialogBinding((ConstraintLayout) rootView,
          permissionCancel, permissionConfirm, permissionHeader, permissionMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, keeping the NonNull contract of
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the initial dialog layout, exposing its ConstraintLayout root plus four text views and one
 * image view as fields. inflate(inflater) delegates to the three-argument inflate with no parent,
 * which inflates the layout detached, attaches it only on request and then calls bind. bind can
 * also be used on an already inflated tree. Lookup happens only in bind, so the fields are plain
 * final references that need no later lookups.
 */
package com.sytenia.background.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sytenia.background.R;

public final class ActivityInitialDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView initialCancel;

  @NonNull
  public final TextView initialConfirm;

  @NonNull
  public final TextView initialHeader;

  @NonNull
  public final ImageView initialImage;

  @NonNull
  public final TextView initialMessage;

  /**
   * Private, so that bind, after checking every view, is the only way to build an instance.
   */
  private ActivityInitialDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView initialCancel, @NonNull TextView initialConfirm,
      @NonNull TextView initialHeader, @NonNull ImageView initialImage,
      @NonNull TextView initialMessage) {
    this.rootView = rootView;
    this.initialCancel = initialCancel;
    this.initialConfirm = initialConfirm;
    this.initialHeader = initialHeader;
    this.initialImage = initialImage;
    this.initialMessage = initialMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_initial_dialog, parent, false);
    // Attaching is done with addView after inflation instead of through the inflater, so bind
    // receives the layout's own root rather than the parent. A true flag requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // holding the id just searched. The five lookups, from cancel through message, run in this
    // fixed order.
    missingId: {
      id = R.id.initialCancel;
      TextView initialCancel = rootView.findViewById(id);
      if (initialCancel == null) {
        break missingId;
      }

      id = R.id.initialConfirm;
      TextView initialConfirm = rootView.findViewById(id);
      if (initialConfirm == null) {
        break missingId;
      }

      id = R.id.initialHeader;
      TextView initialHeader = rootView.findViewById(id);
      if (initialHeader == null) {
        break missingId;
      }

      id = R.id.initialImage;
      ImageView initialImage = rootView.findViewById(id);
      if (initialImage == null) {
        break missingId;
      }

      id = R.id.initialMessage;
      TextView initialMessage = rootView.findViewById(id);
      if (initialMessage == null) {
        break missingId;
      }

      return new ActivityInitialDialogBinding((ConstraintLayout) rootView, initialCancel,
          initialConfirm, initialHeader, initialImage, initialMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

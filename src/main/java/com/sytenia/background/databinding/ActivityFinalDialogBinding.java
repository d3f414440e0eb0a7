/*
 * Wraps the final dialog layout: a ConstraintLayout root with three text views and one image view,
 * each exposed as a non-null public field. Both inflate overloads inflate the layout and hand the
 * root to bind. bind resolves each child by id before constructing the binding through its private
 * constructor, so every field is set once and is never null afterward.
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

public final class ActivityFinalDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView finalClose;

  @NonNull
  public final TextView finalHeader;

  @NonNull
  public final ImageView finalImage;

  @NonNull
  public final TextView finalMessage;

  private ActivityFinalDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView finalClose, @NonNull TextView finalHeader, @NonNull ImageView finalImage,
      @NonNull TextView finalMessage) {
    this.rootView = rootView;
    this.finalClose = finalClose;
    this.finalHeader = finalHeader;
    this.finalImage = finalImage;
    this.finalMessage = finalMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and stays
    // detached, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_final_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.finalClose;
      TextView finalClose = rootView.findViewById(id);
      if (finalClose == null) {
        break missingId;
      }

      id = R.id.finalHeader;
      TextView finalHeader = rootView.findViewById(id);
      if (finalHeader == null) {
        break missingId;
      }

      id = R.id.finalImage;
      // findViewById searches rootView and all its descendants. A view with this id that is not an
      // ImageView causes a ClassCastException here rather than the missing-view exception below.
      ImageView finalImage = rootView.findViewById(id);
      if (finalImage == null) {
        break missingId;
      }

      id = R.id.finalMessage;
      TextView finalMessage = rootView.findViewById(id);
      if (finalMessage == null) {
        break missingId;
      }

      return new ActivityFinalDialogBinding((ConstraintLayout) rootView, finalClose, finalHeader,
          finalImage, finalMessage);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry. For
    // example, when the image is absent the message ends in :id/finalImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

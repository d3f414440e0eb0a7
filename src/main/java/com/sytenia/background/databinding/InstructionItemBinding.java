/*
 * Binds one instruction list item: a ConstraintLayout root holding a description text view and an
 * icon image view. Both inflate overloads inflate the item layout and end in bind, which requires
 * both views to exist before it builds the binding. bind can also wrap a view inflated earlier; it
 * only reads the tree and does not change it.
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

public final class InstructionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView instructionItemDescription;

  @NonNull
  public final ImageView instructionItemIcon;

  private InstructionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView instructionItemDescription, @NonNull ImageView instructionItemIcon) {
    this.rootView = rootView;
    this.instructionItemDescription = instructionItemDescription;
    this.instructionItemIcon = instructionItemIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. When attachToParent is true, the item is added
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.instruction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Description is checked before icon, so when both are missing the error names
      // instructionItemDescription.
      id = R.id.instructionItemDescription;
      TextView instructionItemDescription = rootView.findViewById(id);
      if (instructionItemDescription == null) {
        break missingId;
      }

      id = R.id.instructionItemIcon;
      ImageView instructionItemIcon = rootView.findViewById(id);
      if (instructionItemIcon == null) {
        break missingId;
      }

      return new InstructionItemBinding((ConstraintLayout) rootView, instructionItemDescription,
          instructionItemIcon);
    }
    // The id left by the break is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the instruction fragment layout, whose root is a LinearLayout holding one required
 * ListView. inflate produces the view tree and passes it to bind. bind checks for the list view by
 * id and either returns the binding or throws an exception naming the absent id.
 */
package com.sytenia.background.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sytenia.background.R;

public final class FragmentInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView instructionListView;

  private FragmentInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView instructionListView) {
    this.rootView = rootView;
    this.instructionListView = instructionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. addView below attaches the root only when asked.
    View root = inflater.inflate(R.layout.fragment_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.instructionListView;
      ListView instructionListView = rootView.findViewById(id);
      if (instructionListView == null) {
        break missingId;
      }

      // Unlike the dialog bindings, this root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new FragmentInstructionBinding((LinearLayout) rootView, instructionListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

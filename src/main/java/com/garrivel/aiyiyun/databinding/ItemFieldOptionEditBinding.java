/*
 * Inflates item_field_option_edit and binds its LinearLayout root to a TextView btnDelete and two
 * EditTexts, edTitle and edValue. inflate creates the tree, and bind finds each child by ID,
 * building the instance only when all three exist.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemFieldOptionEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so bind accepts any TextView or subclass under btn_delete, and callers
   * see only TextView methods without casting.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final EditText edTitle;

  @NonNull
  public final EditText edValue;

  private ItemFieldOptionEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull EditText edTitle, @NonNull EditText edValue) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.edTitle = edTitle;
    this.edValue = edValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFieldOptionEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFieldOptionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false builds matching layout parameters but returns the
    // LinearLayout itself; the manual addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_field_option_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFieldOptionEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ed_title;
      EditText edTitle = ViewBindings.findChildViewById(rootView, id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.ed_value;
      EditText edValue = ViewBindings.findChildViewById(rootView, id);
      if (edValue == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view error.
      return new ItemFieldOptionEditBinding((LinearLayout) rootView, btnDelete, edTitle, edValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

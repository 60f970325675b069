/*
 * Inflates item_examination_detail and binds its MaterialCardView root to five EditText children:
 * tvRef, tvTitle, tvUnit, tvUpDown and tvValue. inflate creates the tree, then bind looks up each
 * child by ID under the root and builds the instance through the private constructor. Because
 * every child is an EditText, all five values can be typed into and read back through these
 * fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.garrivel.aiyiyun.R;

public final class ItemExaminationDetailBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EditText tvRef;

  @NonNull
  public final EditText tvTitle;

  @NonNull
  public final EditText tvUnit;

  @NonNull
  public final EditText tvUpDown;

  @NonNull
  public final EditText tvValue;

  private ItemExaminationDetailBinding(@NonNull MaterialCardView rootView, @NonNull EditText tvRef,
      @NonNull EditText tvTitle, @NonNull EditText tvUnit, @NonNull EditText tvUpDown,
      @NonNull EditText tvValue) {
    this.rootView = rootView;
    this.tvRef = tvRef;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvUpDown = tvUpDown;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExaminationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExaminationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters while attaching is done below, so the result
    // is the card itself; attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.item_examination_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExaminationDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.tv_ref;
      EditText tvRef = ViewBindings.findChildViewById(rootView, id);
      if (tvRef == null) {
        break missingId;
      }

      id = R.id.tv_title;
      EditText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      EditText tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // R.id holds this ID as tv_upDown with that exact casing, so the layout must use the same
      // spelling or bind stops here with the missing-view error.
      id = R.id.tv_upDown;
      EditText tvUpDown = ViewBindings.findChildViewById(rootView, id);
      if (tvUpDown == null) {
        break missingId;
      }

      id = R.id.tv_value;
      EditText tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemExaminationDetailBinding((MaterialCardView) rootView, tvRef, tvTitle, tvUnit,
          tvUpDown, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

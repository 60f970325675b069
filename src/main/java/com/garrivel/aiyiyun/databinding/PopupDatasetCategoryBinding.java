/*
 * Turns the popup_dataset_category layout into one object of typed view references: close, confirm
 * and reset controls, a flexbox of categories inside a scroll view, and a picked-value label. Both
 * inflate overloads end in bind, which resolves each required child by id and only then calls the
 * private constructor, so a returned binding holds no null view. The fields are final and set
 * once. sheetRoot and getRoot() are the same LinearLayout object.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class PopupDatasetCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final FlexboxLayout flCategories;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final LinearLayout sheetRoot;

  @NonNull
  public final TextView tvPicked;

  private PopupDatasetCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull TextView btnConfirm, @NonNull TextView btnReset,
      @NonNull FlexboxLayout flCategories, @NonNull NestedScrollView nsv,
      @NonNull LinearLayout sheetRoot, @NonNull TextView tvPicked) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.flCategories = flCategories;
    this.nsv = nsv;
    this.sheetRoot = sheetRoot;
    this.tvPicked = tvPicked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDatasetCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDatasetCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters while still
    // returning the inflated root. Attaching happens separately below, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.popup_dataset_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDatasetCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.flCategories;
      FlexboxLayout flCategories = ViewBindings.findChildViewById(rootView, id);
      if (flCategories == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      // sheetRoot is the root itself cast to LinearLayout, not a child lookup, so it never takes
      // the missing-view path. A root of another type throws ClassCastException here, before
      // tvPicked is checked.
      LinearLayout sheetRoot = (LinearLayout) rootView;

      id = R.id.tvPicked;
      TextView tvPicked = ViewBindings.findChildViewById(rootView, id);
      if (tvPicked == null) {
        break missingId;
      }

      return new PopupDatasetCategoryBinding((LinearLayout) rootView, btnClose, btnConfirm,
          btnReset, flCategories, nsv, sheetRoot, tvPicked);
    }
    // Lookups run in a fixed order and stop at the first null, so only one missing view is ever
    // named. For example, with both nsv and tvPicked absent, the message reports nsv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

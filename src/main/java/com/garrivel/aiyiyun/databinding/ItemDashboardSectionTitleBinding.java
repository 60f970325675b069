/*
 * Binds the item_dashboard_section_title layout, whose root is a ConstraintLayout, and exposes
 * three required children. The inflate overloads inflate the layout and call bind, which checks
 * iv_add, iv_mark and tv_name in that order and throws on the first one missing. Only bind can
 * create an instance, so all three fields are non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDashboardSectionTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  /**
   * Declared as plain View, so only View methods are available on it without a cast, and any view
   * class placed under iv_mark satisfies bind.
   */
  @NonNull
  public final View ivMark;

  @NonNull
  public final TextView tvName;

  /**
   * Reached only from bind, after each argument has been checked for null.
   */
  private ItemDashboardSectionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdd, @NonNull View ivMark, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivMark = ivMark;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes do not produce LayoutParams, which
   * matters if this row is added to a list container later.
   */
  @NonNull
  public static ItemDashboardSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so root stays the ConstraintLayout that bind
    // casts; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_dashboard_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardSectionTitleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      View ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind has all three IDs but is not a
      // ConstraintLayout.
      return new ItemDashboardSectionTitleBinding((ConstraintLayout) rootView, ivAdd, ivMark,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

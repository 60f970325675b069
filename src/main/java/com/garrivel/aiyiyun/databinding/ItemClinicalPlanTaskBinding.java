/*
 * Holds typed references to one clinical plan task row: a status dot and three text views for
 * title, status and meta, all under a LinearLayout root. inflate inflates the row and hands it to
 * bind. bind looks up the four child ids in order and throws a NullPointerException naming the
 * first one missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemClinicalPlanTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any kind of view under the dot id is accepted.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private ItemClinicalPlanTaskBinding(@NonNull LinearLayout rootView, @NonNull View dot,
      @NonNull TextView tvMeta, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dot = dot;
    this.tvMeta = tvMeta;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClinicalPlanTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClinicalPlanTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row as the returned view; the parent only shapes its
    // LayoutParams.
    View root = inflater.inflate(R.layout.item_clinical_plan_task, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClinicalPlanTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dot;
      // Because the target type is View, this lookup fails only if the id is absent. For the
      // TextView lookups below, a view of another type under the id throws ClassCastException at
      // the assignment instead of the missing-id error.
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four children
      // are found.
      return new ItemClinicalPlanTaskBinding((LinearLayout) rootView, dot, tvMeta, tvStatus,
          tvTitle);
    }
    // Names the first missing view in the order dot, tv_meta, tv_status, tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

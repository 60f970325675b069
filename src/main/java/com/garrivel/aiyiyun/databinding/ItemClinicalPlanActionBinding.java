/*
 * Holds typed references to one row of the clinical plan action layout: the row itself and six
 * text views. The root is a LinearLayout that doubles as the row, so no lookup is needed for it.
 * bind resolves the text views in order and throws on the first one missing; inflate is a thin
 * wrapper that inflates and then calls bind.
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

public final class ItemClinicalPlanActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns, because bind takes the row directly from the
   * root.
   */
  @NonNull
  public final LinearLayout rowAction;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvExecutor;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * rootView and rowAction are passed separately but hold the same view, so a listener or
   * background set through either one affects both.
   */
  private ItemClinicalPlanActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowAction, @NonNull TextView tvDetail, @NonNull TextView tvExecutor,
      @NonNull TextView tvIndex, @NonNull TextView tvMeta, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.rowAction = rowAction;
    this.tvDetail = tvDetail;
    this.tvExecutor = tvExecutor;
    this.tvIndex = tvIndex;
    this.tvMeta = tvMeta;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClinicalPlanActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClinicalPlanActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs;
    // the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_clinical_plan_action, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClinicalPlanActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The row is the root itself, so this cast runs before any id lookup; a root that is not a
      // LinearLayout throws ClassCastException here rather than a missing-id error.
      LinearLayout rowAction = (LinearLayout) rootView;

      // id is assigned before the first possible break, so it always holds a real id by the time
      // the throw below runs.
      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_executor;
      TextView tvExecutor = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutor == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, giving the same object that was
      // cast for rowAction.
      return new ItemClinicalPlanActionBinding((LinearLayout) rootView, rowAction, tvDetail,
          tvExecutor, tvIndex, tvMeta, tvTitle, tvType);
    }
    // Names the first missing text view in lookup order, from tv_detail through tv_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

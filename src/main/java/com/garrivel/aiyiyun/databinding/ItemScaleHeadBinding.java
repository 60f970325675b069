/*
 * Wraps the item_scale_head layout. The layout uses the same twelve IDs as item_scale_detail, but
 * the six value fields are bound as TextView, so they display text rather than accept it. inflate
 * builds the tree and delegates to bind. bind resolves each ID in turn and then calls the private
 * constructor, or throws naming the first ID it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemScaleHeadBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container names share their suffixes with the TextView fields that follow, for example
   * containerUnit and tvUnit.
   */
  @NonNull
  public final ConstraintLayout containerCode;

  @NonNull
  public final ConstraintLayout containerOrgValue;

  @NonNull
  public final ConstraintLayout containerTitle;

  @NonNull
  public final ConstraintLayout containerUnit;

  @NonNull
  public final ConstraintLayout containerValue;

  @NonNull
  public final ConstraintLayout containerValueType;

  /**
   * Bound as TextView, not EditText. Assigning one of these to an EditText reference would not
   * compile even though the IDs match ItemScaleDetailBinding.
   */
  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvOrgValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueType;

  /**
   * Reached only through bind, so every field is non-null once an instance exists.
   */
  private ItemScaleHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerCode, @NonNull ConstraintLayout containerOrgValue,
      @NonNull ConstraintLayout containerTitle, @NonNull ConstraintLayout containerUnit,
      @NonNull ConstraintLayout containerValue, @NonNull ConstraintLayout containerValueType,
      @NonNull TextView tvCode, @NonNull TextView tvOrgValue, @NonNull TextView tvTitle,
      @NonNull TextView tvUnit, @NonNull TextView tvValue, @NonNull TextView tvValueType) {
    this.rootView = rootView;
    this.containerCode = containerCode;
    this.containerOrgValue = containerOrgValue;
    this.containerTitle = containerTitle;
    this.containerUnit = containerUnit;
    this.containerValue = containerValue;
    this.containerValueType = containerValueType;
    this.tvCode = tvCode;
    this.tvOrgValue = tvOrgValue;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
    this.tvValueType = tvValueType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScaleHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root keeps no parent-derived layout parameters and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScaleHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. A non-null parent only supplies layout
    // parameters here, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.item_scale_head, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true ends in a NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScaleHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block works as an early exit. Any failed lookup jumps past the return straight
    // to the error code, with id still set to the ID being searched.
    missingId: {
      id = R.id.container_code;
      ConstraintLayout containerCode = ViewBindings.findChildViewById(rootView, id);
      if (containerCode == null) {
        break missingId;
      }

      id = R.id.container_orgValue;
      ConstraintLayout containerOrgValue = ViewBindings.findChildViewById(rootView, id);
      if (containerOrgValue == null) {
        break missingId;
      }

      id = R.id.container_title;
      ConstraintLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.container_unit;
      ConstraintLayout containerUnit = ViewBindings.findChildViewById(rootView, id);
      if (containerUnit == null) {
        break missingId;
      }

      id = R.id.container_value;
      ConstraintLayout containerValue = ViewBindings.findChildViewById(rootView, id);
      if (containerValue == null) {
        break missingId;
      }

      id = R.id.container_valueType;
      ConstraintLayout containerValueType = ViewBindings.findChildViewById(rootView, id);
      if (containerValueType == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_orgValue;
      TextView tvOrgValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_valueType;
      TextView tvValueType = ViewBindings.findChildViewById(rootView, id);
      if (tvValueType == null) {
        break missingId;
      }

      // The cast assumes the bound view is a ConstraintLayout. Any other root type raises a
      // ClassCastException here instead of the missing-view error.
      return new ItemScaleHeadBinding((ConstraintLayout) rootView, containerCode, containerOrgValue,
          containerTitle, containerUnit, containerValue, containerValueType, tvCode, tvOrgValue,
          tvTitle, tvUnit, tvValue, tvValueType);
    }
    // getResourceName turns the numeric id into a readable package:id/name string. If only
    // tv_valueType were absent, for example, the other eleven lookups succeed and the message
    // names tv_valueType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the item_scale_detail layout into typed view references. inflate creates the view tree and
 * hands it to bind, which looks up each required child by resource ID and passes the results to
 * the private constructor. The layout has six ConstraintLayout containers and six EditText fields,
 * so every value field here is an editable input. Both inflate overloads end in bind, so a layout
 * missing any of the twelve IDs fails when it is bound rather than later.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemScaleDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its declared type matches the cast applied in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six container fields use the same name suffixes as the six EditText fields below, and the
   * layout IDs follow that pattern, for example container_orgValue and tv_orgValue.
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
   * These are EditText views, while ItemScaleHeadBinding binds TextView under the same IDs, so
   * text in these fields can be changed by the user.
   */
  @NonNull
  public final EditText tvCode;

  @NonNull
  public final EditText tvOrgValue;

  @NonNull
  public final EditText tvTitle;

  @NonNull
  public final EditText tvUnit;

  @NonNull
  public final EditText tvValue;

  @NonNull
  public final EditText tvValueType;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private ItemScaleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerCode, @NonNull ConstraintLayout containerOrgValue,
      @NonNull ConstraintLayout containerTitle, @NonNull ConstraintLayout containerUnit,
      @NonNull ConstraintLayout containerValue, @NonNull ConstraintLayout containerValueType,
      @NonNull EditText tvCode, @NonNull EditText tvOrgValue, @NonNull EditText tvTitle,
      @NonNull EditText tvUnit, @NonNull EditText tvValue, @NonNull EditText tvValueType) {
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
  public static ItemScaleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes have no parent to be resolved against,
    // and the row is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScaleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters, and attaching is done
    // by addView below. Passing true for attachToParent with a null parent therefore throws a
    // NullPointerException at that call.
    View root = inflater.inflate(R.layout.item_scale_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScaleDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching. When a lookup returns null and the block is left, id
    // still holds the ID that was missing. Lookups run in this fixed order and stop at the first
    // failure.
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
      EditText tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_orgValue;
      EditText tvOrgValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgValue == null) {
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

      id = R.id.tv_value;
      EditText tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_valueType;
      EditText tvValueType = ViewBindings.findChildViewById(rootView, id);
      if (tvValueType == null) {
        break missingId;
      }

      // This point is reached only if all twelve children were found. The cast requires the bound
      // view to be a ConstraintLayout, otherwise a ClassCastException is thrown here.
      return new ItemScaleDetailBinding((ConstraintLayout) rootView, containerCode,
          containerOrgValue, containerTitle, containerUnit, containerValue, containerValueType,
          tvCode, tvOrgValue, tvTitle, tvUnit, tvValue, tvValueType);
    }
    // Example: if container_code through tv_orgValue are found but tv_title is not, id equals
    // R.id.tv_title, and the message ends with that full resource name in package:id/tv_title
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_ai_examination_detail_head layout: seven
 * ConstraintLayout containers and seven text views, under a ConstraintLayout root. inflate and
 * bind share one route, in which inflate builds the view tree and hands it to bind. bind fetches
 * all fourteen children and builds the instance only after every one is found. If any lookup
 * returns null, control leaves the labelled block and a NullPointerException names the missing id.
 * Each container field pairs by name with a text field, for example containerCode with tvCode.
 * Callers can therefore act on a whole cell through the container and on its label through the
 * text view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemAiExaminationDetailHeadBinding implements ViewBinding {
  /**
   * The layout root. getRoot hands it back typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is one of seven container fields, each bound to its own id. All are required, so the
   * lookup fails if the layout drops any of them.
   */
  @NonNull
  public final ConstraintLayout containerAbnormal;

  @NonNull
  public final ConstraintLayout containerCode;

  @NonNull
  public final ConstraintLayout containerRef;

  @NonNull
  public final ConstraintLayout containerTitle;

  @NonNull
  public final ConstraintLayout containerUnit;

  @NonNull
  public final ConstraintLayout containerUpDown;

  @NonNull
  public final ConstraintLayout containerValue;

  @NonNull
  public final TextView tvAbnormal;

  @NonNull
  public final TextView tvCode;

  /**
   * Declared as AppCompatTextView, unlike the other text fields. The view under tv_ref must
   * therefore be that type, or assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvRef;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUpDown;

  @NonNull
  public final TextView tvValue;

  private ItemAiExaminationDetailHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerAbnormal, @NonNull ConstraintLayout containerCode,
      @NonNull ConstraintLayout containerRef, @NonNull ConstraintLayout containerTitle,
      @NonNull ConstraintLayout containerUnit, @NonNull ConstraintLayout containerUpDown,
      @NonNull ConstraintLayout containerValue, @NonNull TextView tvAbnormal,
      @NonNull TextView tvCode, @NonNull AppCompatTextView tvRef, @NonNull TextView tvTitle,
      @NonNull TextView tvUnit, @NonNull TextView tvUpDown, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.containerAbnormal = containerAbnormal;
    this.containerCode = containerCode;
    this.containerRef = containerRef;
    this.containerTitle = containerTitle;
    this.containerUnit = containerUnit;
    this.containerUpDown = containerUpDown;
    this.containerValue = containerValue;
    this.tvAbnormal = tvAbnormal;
    this.tvCode = tvCode;
    this.tvRef = tvRef;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvUpDown = tvUpDown;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiExaminationDetailHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the header view is returned unattached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiExaminationDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root. When attachToParent is true, parent
    // still gets the view through addView below.
    View root = inflater.inflate(R.layout.item_ai_examination_detail_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiExaminationDetailHeadBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; on failure, id holds the view that was not found.
    int id;
    // All seven containers are checked before the text views. A layout missing both container_code
    // and tv_code is therefore reported as missing container_code.
    missingId: {
      id = R.id.container_abnormal;
      ConstraintLayout containerAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (containerAbnormal == null) {
        break missingId;
      }

      id = R.id.container_code;
      ConstraintLayout containerCode = ViewBindings.findChildViewById(rootView, id);
      if (containerCode == null) {
        break missingId;
      }

      id = R.id.container_ref;
      ConstraintLayout containerRef = ViewBindings.findChildViewById(rootView, id);
      if (containerRef == null) {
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

      id = R.id.container_upDown;
      ConstraintLayout containerUpDown = ViewBindings.findChildViewById(rootView, id);
      if (containerUpDown == null) {
        break missingId;
      }

      id = R.id.container_value;
      ConstraintLayout containerValue = ViewBindings.findChildViewById(rootView, id);
      if (containerValue == null) {
        break missingId;
      }

      id = R.id.tv_abnormal;
      TextView tvAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAbnormal == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_ref;
      // The generic lookup infers AppCompatTextView from this declaration. A plain TextView found
      // at tv_ref fails on the assignment, not on the null check.
      AppCompatTextView tvRef = ViewBindings.findChildViewById(rootView, id);
      if (tvRef == null) {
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

      id = R.id.tv_upDown;
      TextView tvUpDown = ViewBindings.findChildViewById(rootView, id);
      if (tvUpDown == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed. The cast requires a ConstraintLayout root.
      return new ItemAiExaminationDetailHeadBinding((ConstraintLayout) rootView, containerAbnormal,
          containerCode, containerRef, containerTitle, containerUnit, containerUpDown,
          containerValue, tvAbnormal, tvCode, tvRef, tvTitle, tvUnit, tvUpDown, tvValue);
    }
    // Reached only through a break, so id still holds the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the seven EditText fields of the item_ai_examination_detail layout,
 * whose root is a MaterialCardView. Callers get an instance from either inflate overload, or from
 * bind when the view already exists. All of these paths run through bind, which checks every
 * required child before anything is built. A missing child stops construction with a
 * NullPointerException that carries the resource name of the absent id. A returned binding
 * therefore always has all seven views set.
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

public final class ItemAiExaminationDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the exact MaterialCardView type so
   * card properties can be set without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EditText tvAbnormal;

  @NonNull
  public final EditText tvCode;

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

  private ItemAiExaminationDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull EditText tvAbnormal, @NonNull EditText tvCode, @NonNull EditText tvRef,
      @NonNull EditText tvTitle, @NonNull EditText tvUnit, @NonNull EditText tvUpDown,
      @NonNull EditText tvValue) {
    this.rootView = rootView;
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
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiExaminationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent. The view comes back detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiExaminationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root pointing at the card itself, because inflate would return
    // parent when attaching. addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.item_ai_examination_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiExaminationDetailBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; on failure, id holds the view that was not found.
    int id;
    // Lookups run in field order, from tv_abnormal to tv_value. If several ids are absent, the
    // exception names only the first one reached.
    missingId: {
      id = R.id.tv_abnormal;
      EditText tvAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAbnormal == null) {
        break missingId;
      }

      id = R.id.tv_code;
      EditText tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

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

      // The cast assumes the layout root is a MaterialCardView. A different root type fails here
      // with ClassCastException after every child was found.
      return new ItemAiExaminationDetailBinding((MaterialCardView) rootView, tvAbnormal, tvCode,
          tvRef, tvTitle, tvUnit, tvUpDown, tvValue);
    }
    // getResourceName turns the integer id into its full resource name, so the message names the
    // view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

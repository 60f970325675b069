/*
 * Binds the item_patient_detail_content layout, a ConstraintLayout root with two ImageViews and
 * six TextViews, to typed fields. Callers create it through either inflate overload, both of which
 * end in bind, or call bind directly on an already inflated view. bind looks up the eight children
 * by id in a fixed order and constructs the binding only when all are present, so no field of a
 * returned instance is null.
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

public final class ItemPatientDetailContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final ImageView ivLeftIc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvStatusTag;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSubValue;

  @NonNull
  public final TextView tvValue;

  /**
   * Private so that instances come only from bind, after each of the eight views has been found.
   */
  private ItemPatientDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactArrow, @NonNull ImageView ivLeftIc, @NonNull TextView tvName,
      @NonNull TextView tvShow, @NonNull TextView tvStatusTag, @NonNull TextView tvSubTitle,
      @NonNull TextView tvSubValue, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.contactArrow = contactArrow;
    this.ivLeftIc = ivLeftIc;
    this.tvName = tvName;
    this.tvShow = tvShow;
    this.tvStatusTag = tvStatusTag;
    this.tvSubTitle = tvSubTitle;
    this.tvSubValue = tvSubValue;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned, with parent only supplying
    // layout params. The addView below attaches it, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_patient_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the last id tried. E.g. with contact_arrow, iv_left_ic and tv_name present but
    // tv_show absent, id equals R.id.tv_show when the block is left, and views later in the order
    // such as tv_value are not looked up at all.
    missingId: {
      id = R.id.contact_arrow;
      ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.iv_left_ic;
      ImageView ivLeftIc = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tv_status_tag;
      TextView tvStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTag == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_value;
      TextView tvSubValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubValue == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all eight lookups, so a root of another type
      // throws ClassCastException only once every id was found.
      return new ItemPatientDetailContentBinding((ConstraintLayout) rootView, contactArrow,
          ivLeftIc, tvName, tvShow, tvStatusTag, tvSubTitle, tvSubValue, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

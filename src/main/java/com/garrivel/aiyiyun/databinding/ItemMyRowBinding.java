/*
 * Binds item_my_row: a LinearLayout root with two ImageViews, a LinearLayout, three TextViews and
 * a plain View. inflate builds the tree from the resource and passes it to bind. bind searches for
 * the seven children by snake-case ids in field order and stores them in camel-case final fields.
 * Any missing id stops bind with an exception that names it, so a returned binding always has all
 * seven references.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemMyRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Despite its prefix, ivIconBg is a LinearLayout, and the iv_icon_bg id must belong to a
   * LinearLayout in the layout.
   */
  @NonNull
  public final LinearLayout ivIconBg;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  /**
   * Typed as View, so any widget carrying the v_seg id satisfies this field.
   */
  @NonNull
  public final View vSeg;

  private ItemMyRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivIcon, @NonNull LinearLayout ivIconBg, @NonNull TextView tvSub,
      @NonNull TextView tvTitle, @NonNull TextView tvValue, @NonNull View vSeg) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.ivIconBg = ivIconBg;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller adds the root and supplies layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays with the flag below, so root is always the row rather than the parent.
    View root = inflater.inflate(R.layout.item_my_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyRowBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById is generic and the target type comes from the assignment. A view that
    // exists but has the wrong type, for example a TextView under iv_icon, throws
    // ClassCastException here rather than taking the missing-id path.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_bg;
      LinearLayout ivIconBg = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBg == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The last check. If every earlier id resolves but v_seg is absent, the message names v_seg.
      id = R.id.v_seg;
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, as getRoot's return type promises.
      return new ItemMyRowBinding((LinearLayout) rootView, ivArrow, ivIcon, ivIconBg, tvSub,
          tvTitle, tvValue, vSeg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

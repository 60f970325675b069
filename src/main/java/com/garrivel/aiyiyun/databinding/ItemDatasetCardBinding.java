/*
 * Binds the item_dataset_card layout, a LinearLayout card, to ten typed children: a FlexboxLayout,
 * a FrameLayout, an image view, a nested LinearLayout and six text views. The two inflate
 * overloads produce the card and pass it to bind, which resolves each child by id in a fixed order
 * and only then calls the private constructor. Because every lookup must succeed before
 * construction, callers can use any public field without a null check. A layout missing one child
 * raises a NullPointerException naming that id instead.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class ItemDatasetCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its type comes from the flexbox library, so the layout must declare flTags as a FlexboxLayout
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final FlexboxLayout flTags;

  @NonNull
  public final FrameLayout flThumb;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout llFoot;

  @NonNull
  public final TextView tvDataTotal;

  @NonNull
  public final TextView tvEnTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvThumbInitial;

  @NonNull
  public final TextView tvTitle;

  private ItemDatasetCardBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flTags,
      @NonNull FrameLayout flThumb, @NonNull ImageView ivThumb, @NonNull LinearLayout llFoot,
      @NonNull TextView tvDataTotal, @NonNull TextView tvEnTitle, @NonNull TextView tvPrice,
      @NonNull TextView tvRemark, @NonNull TextView tvThumbInitial, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flTags = flTags;
    this.flThumb = flThumb;
    this.ivThumb = ivThumb;
    this.llFoot = llFoot;
    this.tvDataTotal = tvDataTotal;
    this.tvEnTitle = tvEnTitle;
    this.tvPrice = tvPrice;
    this.tvRemark = tvRemark;
    this.tvThumbInitial = tvThumbInitial;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatasetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the card gets layout params from it. With attachToParent false,
    // inflate returns the card itself, which is what bind expects.
    View root = inflater.inflate(R.layout.item_dataset_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, since addView on a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The ten lookups run in the order of the fields. With flThumb present but ivThumb missing,
    // for instance, the break leaves id at R.id.ivThumb and the later lookups never run.
    missingId: {
      id = R.id.flTags;
      FlexboxLayout flTags = ViewBindings.findChildViewById(rootView, id);
      if (flTags == null) {
        break missingId;
      }

      id = R.id.flThumb;
      FrameLayout flThumb = ViewBindings.findChildViewById(rootView, id);
      if (flThumb == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.llFoot;
      LinearLayout llFoot = ViewBindings.findChildViewById(rootView, id);
      if (llFoot == null) {
        break missingId;
      }

      id = R.id.tvDataTotal;
      TextView tvDataTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTotal == null) {
        break missingId;
      }

      id = R.id.tvEnTitle;
      TextView tvEnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnTitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvThumbInitial;
      TextView tvThumbInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbInitial == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout ties this binding to layouts whose root is a
      // LinearLayout; any other root type throws ClassCastException here.
      return new ItemDatasetCardBinding((LinearLayout) rootView, flTags, flThumb, ivThumb, llFoot,
          tvDataTotal, tvEnTitle, tvPrice, tvRemark, tvThumbInitial, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

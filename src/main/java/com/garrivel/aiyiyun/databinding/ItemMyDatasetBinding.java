/*
 * Binds item_my_dataset: a LinearLayout root with a FrameLayout, an ImageView and eight TextViews.
 * inflate builds the tree, and bind resolves all ten children by id in the order of the fields. It
 * keeps them as final public fields and throws on the first one it cannot find. Once created, a
 * binding holds fixed references; showing a different item means writing new values into the same
 * views, not looking them up again.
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

import com.garrivel.aiyiyun.R;

public final class ItemMyDatasetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * flThumb is typed as FrameLayout; the layout must give the flThumb id to a FrameLayout or the
   * typed lookup fails.
   */
  @NonNull
  public final FrameLayout flThumb;

  /**
   * ivThumb and tvThumbInitial are found by searching from the root, not from inside flThumb, so
   * their place in the tree can change without touching this class.
   */
  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDataTotal;

  @NonNull
  public final TextView tvDomain;

  @NonNull
  public final TextView tvEnTitle;

  @NonNull
  public final TextView tvGrantStatus;

  @NonNull
  public final TextView tvPurchaseTime;

  @NonNull
  public final TextView tvThumbInitial;

  @NonNull
  public final TextView tvTitle;

  /**
   * Eleven references and one assignment each. bind passes them positionally, so the parameter
   * order here and the argument order in bind must stay in step.
   */
  private ItemMyDatasetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flThumb,
      @NonNull ImageView ivThumb, @NonNull TextView tvAmount, @NonNull TextView tvDataTotal,
      @NonNull TextView tvDomain, @NonNull TextView tvEnTitle, @NonNull TextView tvGrantStatus,
      @NonNull TextView tvPurchaseTime, @NonNull TextView tvThumbInitial,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flThumb = flThumb;
    this.ivThumb = ivThumb;
    this.tvAmount = tvAmount;
    this.tvDataTotal = tvDataTotal;
    this.tvDomain = tvDomain;
    this.tvEnTitle = tvEnTitle;
    this.tvGrantStatus = tvGrantStatus;
    this.tvPurchaseTime = tvPurchaseTime;
    this.tvThumbInitial = tvThumbInitial;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDatasetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDatasetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the item itself; attaching is left to the
    // flag below, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_dataset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDatasetBinding bind(@NonNull View rootView) {
    int id;
    // Ten guarded lookups. If flThumb through tvEnTitle resolve but tvGrantStatus does not, id is
    // left at R.id.tvGrantStatus. tvPurchaseTime, tvThumbInitial and tvTitle are never searched,
    // and the message names tvGrantStatus.
    missingId: {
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

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDataTotal;
      TextView tvDataTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTotal == null) {
        break missingId;
      }

      id = R.id.tvDomain;
      TextView tvDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvDomain == null) {
        break missingId;
      }

      id = R.id.tvEnTitle;
      TextView tvEnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnTitle == null) {
        break missingId;
      }

      id = R.id.tvGrantStatus;
      TextView tvGrantStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantStatus == null) {
        break missingId;
      }

      id = R.id.tvPurchaseTime;
      TextView tvPurchaseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseTime == null) {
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

      // Eight of the arguments are TextViews, so a swap here would compile but bind the wrong
      // views. Keep this order matched to the constructor.
      return new ItemMyDatasetBinding((LinearLayout) rootView, flThumb, ivThumb, tvAmount,
          tvDataTotal, tvDomain, tvEnTitle, tvGrantStatus, tvPurchaseTime, tvThumbInitial, tvTitle);
    }
    // Runs only after a break; it turns the failing id into a readable "package:id/name" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

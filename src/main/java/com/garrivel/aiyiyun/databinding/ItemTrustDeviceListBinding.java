/*
 * Inflates item_trust_device_list, or binds an existing view from it, and exposes an ImageView, a
 * LinearLayout and six TextViews under a ConstraintLayout root. Both inflate overloads hand the
 * new root to bind. bind searches for each child by ID and builds the binding only when all eight
 * are found; otherwise it throws with the first missing ID. An instance holds no state beyond
 * these final view references.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemTrustDeviceListBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot; the public fields are views found beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvApproveAction;

  @NonNull
  public final TextView tvBrowser;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only bind calls this, so every argument has already passed a null check.
   */
  private ItemTrustDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceIcon, @NonNull LinearLayout llActions, @NonNull TextView tvAction,
      @NonNull TextView tvApplyTime, @NonNull TextView tvApproveAction,
      @NonNull TextView tvBrowser, @NonNull TextView tvStatus, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.llActions = llActions;
    this.tvAction = tvAction;
    this.tvApplyTime = tvApplyTime;
    this.tvApproveAction = tvApproveAction;
    this.tvBrowser = tvBrowser;
    this.tvStatus = tvStatus;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrustDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrustDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here shapes the root's layout params without attaching it; attachToParent
    // true then relies on parent being non-null for addView.
    View root = inflater.inflate(R.layout.item_trust_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrustDeviceListBinding bind(@NonNull View rootView) {
    // Look up each child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Resource IDs use underscores while fields use camel case, so R.id.iv_device_icon fills
      // ivDeviceIcon and R.id.tv_applyTime fills tvApplyTime.
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_applyTime;
      TextView tvApplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyTime == null) {
        break missingId;
      }

      id = R.id.tv_approve_action;
      TextView tvApproveAction = ViewBindings.findChildViewById(rootView, id);
      if (tvApproveAction == null) {
        break missingId;
      }

      id = R.id.tv_browser;
      TextView tvBrowser = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowser == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new ItemTrustDeviceListBinding((ConstraintLayout) rootView, ivDeviceIcon, llActions,
          tvAction, tvApplyTime, tvApproveAction, tvBrowser, tvStatus, tvUsername);
    }
    // id holds whichever lookup broke out first, for example R.id.tv_status when the six views
    // checked before it were present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_dynamic_host layout in an object whose public fields hold its two LinearLayout
 * rows and eight TextViews, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind, which resolves each child by ID in a fixed order. bind either builds the instance
 * through the private constructor or throws on the first ID it cannot find. All fields are final
 * and set once, so a binding stays tied to the views of the one tree it was bound to.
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

public final class ItemDynamicHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutExpire;

  @NonNull
  public final LinearLayout layoutIp;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCreatingHint;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvGpuTitle;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvSpec;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so bind is the only way to build a binding, and bind calls this only after every
   * lookup returned a non-null view.
   */
  private ItemDynamicHostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutExpire, @NonNull LinearLayout layoutIp,
      @NonNull TextView tvCountdown, @NonNull TextView tvCreatingHint,
      @NonNull TextView tvErrorText, @NonNull TextView tvExpire, @NonNull TextView tvGpuTitle,
      @NonNull TextView tvIp, @NonNull TextView tvSpec, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.layoutExpire = layoutExpire;
    this.layoutIp = layoutIp;
    this.tvCountdown = tvCountdown;
    this.tvCreatingHint = tvCreatingHint;
    this.tvErrorText = tvErrorText;
    this.tvExpire = tvExpire;
    this.tvGpuTitle = tvGpuTitle;
    this.tvIp = tvIp;
    this.tvSpec = tvSpec;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built for it;
    // attaching is left to the check below, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_dynamic_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicHostBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id names the view that just failed,
      // and views after it are not searched.
      id = R.id.layout_expire;
      LinearLayout layoutExpire = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpire == null) {
        break missingId;
      }

      id = R.id.layout_ip;
      LinearLayout layoutIp = ViewBindings.findChildViewById(rootView, id);
      if (layoutIp == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_creating_hint;
      TextView tvCreatingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatingHint == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.tv_expire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      id = R.id.tv_gpu_title;
      TextView tvGpuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGpuTitle == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_spec;
      TextView tvSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvSpec == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type throws ClassCastException here.
      return new ItemDynamicHostBinding((LinearLayout) rootView, layoutExpire, layoutIp,
          tvCountdown, tvCreatingHint, tvErrorText, tvExpire, tvGpuTitle, tvIp, tvSpec, tvStatus);
    }
    // Example: if layout_expire and layout_ip are found but tv_countdown is not, id still holds
    // R.id.tv_countdown, and getResourceName turns it into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

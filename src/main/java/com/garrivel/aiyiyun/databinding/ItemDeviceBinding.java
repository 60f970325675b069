/*
 * Binds the item_device layout: a ConstraintLayout root with an ImageView and four TextViews, one
 * of them declared under the btn_kick id. bind resolves the five children in order and throws a
 * NullPointerException naming the first absent id. Otherwise bind builds a binding whose public
 * final fields give direct access to those views.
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

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnKick is bound as a TextView, so the element under btn_kick must be a TextView or a subclass
   * such as Button.
   */
  @NonNull
  public final TextView btnKick;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvDeviceDetail;

  @NonNull
  public final TextView tvDeviceName;

  private ItemDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnKick,
      @NonNull ImageView ivDevice, @NonNull TextView tvCurrent, @NonNull TextView tvDeviceDetail,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.btnKick = btnKick;
    this.ivDevice = ivDevice;
    this.tvCurrent = tvCurrent;
    this.tvDeviceDetail = tvDeviceDetail;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means no layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false produces layout params while the call still returns the
    // inflated root, which bind needs.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      // Only taken when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_kick;
      TextView btnKick = ViewBindings.findChildViewById(rootView, id);
      if (btnKick == null) {
        break missingId;
      }

      id = R.id.iv_device;
      // The lookup result is cast to ImageView on assignment, so another view type under iv_device
      // throws ClassCastException instead of reaching the null check.
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_device_detail;
      TextView tvDeviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDetail == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // Runs once all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ItemDeviceBinding((ConstraintLayout) rootView, btnKick, ivDevice, tvCurrent,
          tvDeviceDetail, tvDeviceName);
    }
    // id still holds the id tried last. If iv_device is missing, for example, tv_current and the
    // later ids are never searched, and iv_device is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

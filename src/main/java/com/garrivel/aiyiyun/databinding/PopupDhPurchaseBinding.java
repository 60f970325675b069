/*
 * Binds the views of the popup_dh_purchase layout to typed fields so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * looks up eight child IDs in a fixed order and builds the binding only when every one is found.
 * The hours and payment sections come from included layouts and are exposed as their own binding
 * objects, made by passing each included root to that type's bind. A missing ID ends the lookup at
 * the first gap and raises a NullPointerException naming that ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupDhPurchaseBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot; bind casts the
   * view it receives to LinearLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout containerSpecs;

  /**
   * Nested binding for the included hours picker; its views are reached through the fields of this
   * object rather than directly on this class.
   */
  @NonNull
  public final ViewDhHoursPickerBinding includeHours;

  @NonNull
  public final ViewDhPaymentBlockBinding includePayment;

  @NonNull
  public final TextView tvSpecCount;

  @NonNull
  public final TextView tvSpecsEmpty;

  @NonNull
  public final TextView tvTitle;

  private PopupDhPurchaseBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull TextView btnSubmit, @NonNull LinearLayout containerSpecs,
      @NonNull ViewDhHoursPickerBinding includeHours, @NonNull ViewDhPaymentBlockBinding includePayment,
      @NonNull TextView tvSpecCount, @NonNull TextView tvSpecsEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.containerSpecs = containerSpecs;
    this.includeHours = includeHours;
    this.includePayment = includePayment;
    this.tvSpecCount = tvSpecCount;
    this.tvSpecsEmpty = tvSpecsEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDhPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDhPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout params here; attaching is
    // left to addView below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_dh_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDhPurchaseBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the labeled block is left early it still holds
    // the ID that was not found.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container_specs;
      LinearLayout containerSpecs = ViewBindings.findChildViewById(rootView, id);
      if (containerSpecs == null) {
        break missingId;
      }

      id = R.id.include_hours;
      View includeHours = ViewBindings.findChildViewById(rootView, id);
      if (includeHours == null) {
        break missingId;
      }
      ViewDhHoursPickerBinding binding_includeHours = ViewDhHoursPickerBinding.bind(includeHours);

      id = R.id.include_payment;
      View includePayment = ViewBindings.findChildViewById(rootView, id);
      if (includePayment == null) {
        break missingId;
      }
      ViewDhPaymentBlockBinding binding_includePayment = ViewDhPaymentBlockBinding.bind(includePayment);

      id = R.id.tv_spec_count;
      TextView tvSpecCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecCount == null) {
        break missingId;
      }

      id = R.id.tv_specs_empty;
      TextView tvSpecsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecsEmpty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupDhPurchaseBinding((LinearLayout) rootView, btnClose, btnSubmit, containerSpecs,
          binding_includeHours, binding_includePayment, tvSpecCount, tvSpecsEmpty, tvTitle);
    }
    // For example, if btn_submit is absent, btnClose is found, id is set to R.id.btn_submit, the
    // break jumps here, and getResourceName turns it into a package:id/btn_submit style name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

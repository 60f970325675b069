/*
 * Binds the views of the popup_dh_renew layout to typed fields. inflate creates the layout and
 * passes its root to bind, which resolves nine child IDs one after another and constructs the
 * binding only once all are present. The hours picker and payment block are included layouts, held
 * as nested bindings built from their included roots. Any missing ID aborts with a
 * NullPointerException that names it, and no partial binding is returned.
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

public final class PopupDhRenewBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout because bind casts the given view to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Nested binding made from the include_hours root; the picker's own views live on this object.
   */
  @NonNull
  public final ViewDhHoursPickerBinding includeHours;

  @NonNull
  public final ViewDhPaymentBlockBinding includePayment;

  @NonNull
  public final LinearLayout layoutRenewAfter;

  @NonNull
  public final TextView tvInstance;

  @NonNull
  public final TextView tvInstanceSpec;

  @NonNull
  public final TextView tvRenewAfter;

  @NonNull
  public final TextView tvTitle;

  private PopupDhRenewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull TextView btnSubmit, @NonNull ViewDhHoursPickerBinding includeHours,
      @NonNull ViewDhPaymentBlockBinding includePayment, @NonNull LinearLayout layoutRenewAfter,
      @NonNull TextView tvInstance, @NonNull TextView tvInstanceSpec, @NonNull TextView tvRenewAfter,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.includeHours = includeHours;
    this.includePayment = includePayment;
    this.layoutRenewAfter = layoutRenewAfter;
    this.tvInstance = tvInstance;
    this.tvInstanceSpec = tvInstanceSpec;
    this.tvRenewAfter = tvRenewAfter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDhRenewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDhRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches on its own; when attachToParent is true the
    // root is added with addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_dh_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDhRenewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and falling through to
    // the exception below with id still set to the failing lookup.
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

      id = R.id.include_hours;
      View includeHours = ViewBindings.findChildViewById(rootView, id);
      if (includeHours == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before the later IDs are
      // checked, so if a later lookup fails this nested object is made and then dropped.
      ViewDhHoursPickerBinding binding_includeHours = ViewDhHoursPickerBinding.bind(includeHours);

      id = R.id.include_payment;
      View includePayment = ViewBindings.findChildViewById(rootView, id);
      if (includePayment == null) {
        break missingId;
      }
      ViewDhPaymentBlockBinding binding_includePayment = ViewDhPaymentBlockBinding.bind(includePayment);

      id = R.id.layout_renew_after;
      LinearLayout layoutRenewAfter = ViewBindings.findChildViewById(rootView, id);
      if (layoutRenewAfter == null) {
        break missingId;
      }

      id = R.id.tv_instance;
      TextView tvInstance = ViewBindings.findChildViewById(rootView, id);
      if (tvInstance == null) {
        break missingId;
      }

      id = R.id.tv_instance_spec;
      TextView tvInstanceSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceSpec == null) {
        break missingId;
      }

      id = R.id.tv_renew_after;
      TextView tvRenewAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewAfter == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Constructor argument order must match the parameter list exactly, since several arguments
      // share the TextView type and a swap would still compile.
      return new PopupDhRenewBinding((LinearLayout) rootView, btnClose, btnSubmit, 
          binding_includeHours, binding_includePayment, layoutRenewAfter, tvInstance, tvInstanceSpec,
          tvRenewAfter, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows which ID,
    // such as layout_renew_after, was absent instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

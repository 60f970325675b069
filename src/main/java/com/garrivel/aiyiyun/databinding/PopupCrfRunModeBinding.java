/*
 * Binds the popup_crf_run_mode layout, a LinearLayout root with three required children, to typed
 * fields. inflate turns the layout into views and passes the root to bind, which finds btnAuto,
 * btnCancel and btnManual below it and hands them to the private constructor; if any is missing,
 * bind throws instead of returning.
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

public final class PopupCrfRunModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAuto;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnManual;

  /**
   * Private; only bind calls it, after confirming all three children are present.
   */
  private PopupCrfRunModeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAuto,
      @NonNull TextView btnCancel, @NonNull LinearLayout btnManual) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnCancel = btnCancel;
    this.btnManual = btnManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCrfRunModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCrfRunModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies LayoutParams; when attachToParent is true it must not be null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.popup_crf_run_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCrfRunModeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its ID is reported in the exception below.
    int id;
    // Lookups run in the order btnAuto, btnCancel, btnManual, so if both btnAuto and btnManual are
    // absent, only btnAuto is named in the exception.
    missingId: {
      id = R.id.btnAuto;
      LinearLayout btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnManual;
      LinearLayout btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException for any other root type, after
      // the three lookups have already succeeded.
      return new PopupCrfRunModeBinding((LinearLayout) rootView, btnAuto, btnCancel, btnManual);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

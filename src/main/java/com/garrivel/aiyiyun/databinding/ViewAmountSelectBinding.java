/*
 * Binds the view_amount_select layout: a LinearLayout root holding six TextViews and one EditText.
 * Both inflate overloads lead into bind, which resolves each child by id under the root. It
 * returns an instance whose public final fields expose those views, so callers never call
 * findViewById themselves. A failed lookup stops the search and throws a NullPointerException
 * naming that id's resource name.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ViewAmountSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAmount1000;

  @NonNull
  public final TextView btnAmount200;

  @NonNull
  public final TextView btnAmount2000;

  @NonNull
  public final TextView btnAmount500;

  @NonNull
  public final TextView btnAmount5000;

  @NonNull
  public final TextView btnAmountCustom;

  @NonNull
  public final EditText etCustomAmount;

  private ViewAmountSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAmount1000, @NonNull TextView btnAmount200,
      @NonNull TextView btnAmount2000, @NonNull TextView btnAmount500,
      @NonNull TextView btnAmount5000, @NonNull TextView btnAmountCustom,
      @NonNull EditText etCustomAmount) {
    this.rootView = rootView;
    this.btnAmount1000 = btnAmount1000;
    this.btnAmount200 = btnAmount200;
    this.btnAmount2000 = btnAmount2000;
    this.btnAmount500 = btnAmount500;
    this.btnAmount5000 = btnAmount5000;
    this.btnAmountCustom = btnAmountCustom;
    this.etCustomAmount = etCustomAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAmountSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no layout params from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAmountSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so that inflate returns the layout root itself, which bind needs; the
    // parent, if any, still sets the layout params.
    View root = inflater.inflate(R.layout.view_amount_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAmountSelectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups follow the order written, which is not numeric order. btn_amount_1000 is checked
    // before btn_amount_200, so a layout lacking both reports btn_amount_1000.
    missingId: {
      id = R.id.btn_amount_1000;
      TextView btnAmount1000 = ViewBindings.findChildViewById(rootView, id);
      if (btnAmount1000 == null) {
        break missingId;
      }

      id = R.id.btn_amount_200;
      TextView btnAmount200 = ViewBindings.findChildViewById(rootView, id);
      if (btnAmount200 == null) {
        break missingId;
      }

      id = R.id.btn_amount_2000;
      TextView btnAmount2000 = ViewBindings.findChildViewById(rootView, id);
      if (btnAmount2000 == null) {
        break missingId;
      }

      id = R.id.btn_amount_500;
      TextView btnAmount500 = ViewBindings.findChildViewById(rootView, id);
      if (btnAmount500 == null) {
        break missingId;
      }

      id = R.id.btn_amount_5000;
      TextView btnAmount5000 = ViewBindings.findChildViewById(rootView, id);
      if (btnAmount5000 == null) {
        break missingId;
      }

      id = R.id.btn_amount_custom;
      TextView btnAmountCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnAmountCustom == null) {
        break missingId;
      }

      // The EditText is checked last, so its absence is reported only when all six TextViews were
      // found.
      id = R.id.et_custom_amount;
      EditText etCustomAmount = ViewBindings.findChildViewById(rootView, id);
      if (etCustomAmount == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException, not
      // the missing-id message.
      return new ViewAmountSelectBinding((LinearLayout) rootView, btnAmount1000, btnAmount200,
          btnAmount2000, btnAmount500, btnAmount5000, btnAmountCustom, etCustomAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

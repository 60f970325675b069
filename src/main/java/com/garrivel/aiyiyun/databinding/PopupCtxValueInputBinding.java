/*
 * Binds the popup_ctx_value_input layout, a LinearLayout root holding btnValueOk and etValue. Both
 * inflate overloads end in bind, which looks up the two children under the root and passes them to
 * the private constructor, so every binding returned has both fields set. If a child is missing,
 * bind throws instead.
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

public final class PopupCtxValueInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnValueOk;

  @NonNull
  public final EditText etValue;

  private PopupCtxValueInputBinding(@NonNull LinearLayout rootView, @NonNull TextView btnValueOk,
      @NonNull EditText etValue) {
    this.rootView = rootView;
    this.btnValueOk = btnValueOk;
    this.etValue = etValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCtxValueInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCtxValueInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from returning parent; with attachToParent true, the root
    // is added to parent afterwards, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.popup_ctx_value_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCtxValueInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnValueOk;
      TextView btnValueOk = ViewBindings.findChildViewById(rootView, id);
      if (btnValueOk == null) {
        break missingId;
      }

      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      return new PopupCtxValueInputBinding((LinearLayout) rootView, btnValueOk, etValue);
    }
    // Reached only through a break, so id holds whichever of btnValueOk or etValue failed. Its
    // resource name is appended to the message, which ends in id/etValue, for example, when only
    // the EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

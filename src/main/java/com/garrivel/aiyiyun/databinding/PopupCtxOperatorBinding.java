/*
 * Binds the popup_ctx_operator layout, whose root is itself the only bound view: bind does no
 * child lookups and exposes the root both through getRoot() and as llOps.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivel.aiyiyun.R;

public final class PopupCtxOperatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llOps;

  private PopupCtxOperatorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llOps) {
    this.rootView = rootView;
    this.llOps = llOps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCtxOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCtxOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_ctx_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCtxOperatorBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, rootView is the only input this binding checks; a null root
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llOps and getRoot() return the same LinearLayout; a root of any other type throws
    // ClassCastException here.
    LinearLayout llOps = (LinearLayout) rootView;

    return new PopupCtxOperatorBinding((LinearLayout) rootView, llOps);
  }
}

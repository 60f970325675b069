/*
 * Wraps item_efficacy_form_tab, whose root is itself a TextView, so this binding has no child
 * lookups. bind casts the root and stores it in both rootView and tvFormTab, which therefore refer
 * to the same object.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivel.aiyiyun.R;

public final class ItemEfficacyFormTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvFormTab;

  private ItemEfficacyFormTabBinding(@NonNull TextView rootView, @NonNull TextView tvFormTab) {
    this.rootView = rootView;
    this.tvFormTab = tvFormTab;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEfficacyFormTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEfficacyFormTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_efficacy_form_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEfficacyFormTabBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of the missing-ID path of the other bindings; a null
    // root fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvFormTab = (TextView) rootView;

    return new ItemEfficacyFormTabBinding((TextView) rootView, tvFormTab);
  }
}

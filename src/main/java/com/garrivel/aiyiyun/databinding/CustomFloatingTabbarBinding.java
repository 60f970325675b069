/*
 * Binds the custom_floating_tabbar layout, whose LinearLayout root must contain a LinearLayout
 * with id tab_container. bind fails fast with a NullPointerException naming that id when it is
 * missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class CustomFloatingTabbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child looked up, so bind needs no labeled block and checks and throws inline.
   */
  @NonNull
  public final LinearLayout tabContainer;

  private CustomFloatingTabbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFloatingTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFloatingTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout parameters; attaching is done explicitly below and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_floating_tabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFloatingTabbarBinding bind(@NonNull View rootView) {
    int id = R.id.tab_container;
    LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
    if (tabContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the given root to be a LinearLayout; any other root type throws a
    // ClassCastException here.
    return new CustomFloatingTabbarBinding((LinearLayout) rootView, tabContainer);
  }
}

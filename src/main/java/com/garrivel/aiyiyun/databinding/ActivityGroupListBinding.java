/*
 * Wraps the group-list layout and keeps typed references to its keyword EditText, its included
 * navigation bar and its RecyclerView. Instances come only from bind, either called directly on an
 * existing view tree or reached through inflate, which builds activity_group_list first. Because
 * the constructor is private, every instance passes bind's checks, so each public field is
 * non-null once returned.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvGroupList;

  private ActivityGroupListBinding(@NonNull LinearLayout rootView, @NonNull EditText etKeyword,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvGroupList) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.navigationBar = navigationBar;
    this.rvGroupList = rvGroupList;
  }

  /**
   * Exposes the bound root as a LinearLayout, narrowing the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this call returns the layout's own root rather than the
    // parent; a non-null parent still supplies layout params, and attaching is done by hand below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the constructor and reaches the throw below with id naming the lookup that
    // failed; if both et_keyword and rv_group_list are absent, only et_keyword is reported.
    missingId: {
      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_group_list;
      RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupList == null) {
        break missingId;
      }

      return new ActivityGroupListBinding((LinearLayout) rootView, etKeyword,
          binding_navigationBar, rvGroupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_project_select layout into typed references: the root ConstraintLayout, a
 * FlexibleFloatingTabBar, a nested ConstraintLayout, a RecyclerView, two TextViews, a plain View
 * and the included navigation bar. Both inflate overloads end in bind. bind looks up every
 * required id in a fixed order and returns a binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first id it failed to find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityProjectSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  /**
   * Declared as View, so whatever widget class carries iv_tip2 in the layout satisfies the lookup
   * and the field.
   */
  @NonNull
  public final View ivTip2;

  @NonNull
  public final ConstraintLayout lyAdd;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  /**
   * Private so that only bind, after checking each lookup, can build an instance.
   */
  private ActivityProjectSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexibleFloatingTabBar floatingTabBar, @NonNull View ivTip2,
      @NonNull ConstraintLayout lyAdd, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rv, @NonNull TextView tvTip1, @NonNull TextView tvTip2) {
    this.rootView = rootView;
    this.floatingTabBar = floatingTabBar;
    this.ivTip2 = ivTip2;
    this.lyAdd = lyAdd;
    this.navigationBar = navigationBar;
    this.rv = rv;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than the parent because attachToRoot is false. It is
    // added to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_project_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // For example, if floatingTabBar is present but iv_tip2 is absent, id stays R.id.iv_tip2 at
      // the break, and ly_add and every later view are not searched.
      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.iv_tip2;
      View ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.ly_add;
      ConstraintLayout lyAdd = ViewBindings.findChildViewById(rootView, id);
      if (lyAdd == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Wraps the included bar in its own binding, which binds the bar's inner views.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityProjectSelectBinding((ConstraintLayout) rootView, floatingTabBar, ivTip2,
          lyAdd, binding_navigationBar, rv, tvTip1, tvTip2);
    }
    // Builds the resource name of the id left by the break for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

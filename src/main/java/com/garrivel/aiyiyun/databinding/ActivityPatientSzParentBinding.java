/*
 * Connects the activity_patient_sz_parent layout to typed fields: a FlexibleFloatingTabBar, a
 * header include, a navigation bar include and a RecyclerView named rvSz. inflate creates the tree
 * and defers to bind. bind looks up those four IDs in order and wraps each include in its binding.
 * An instance exists only when all four are present, so the final fields never hold null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityPatientSzParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  @NonNull
  public final ItemNormalSupportHeadBinding headerView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvSz;

  /**
   * Only bind constructs instances, after each argument has been checked for null.
   */
  private ActivityPatientSzParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexibleFloatingTabBar floatingTabBar,
      @NonNull ItemNormalSupportHeadBinding headerView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvSz) {
    this.rootView = rootView;
    this.floatingTabBar = floatingTabBar;
    this.headerView = headerView;
    this.navigationBar = navigationBar;
    this.rvSz = rvSz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientSzParentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root has no parent layout params; the caller must
    // add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientSzParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches because attachToRoot is false. A given parent only shapes layout
    // params, and addView below attaches when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_patient_sz_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientSzParentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so breaking out tells the code below exactly which
    // view was missing.
    missingId: {
      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header include is resolved by its own binding, which can throw its own exception for
      // missing inner views.
      ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_sz;
      RecyclerView rvSz = ViewBindings.findChildViewById(rootView, id);
      if (rvSz == null) {
        break missingId;
      }

      // Reached once all four are found. The cast requires a ConstraintLayout as the layout's
      // root.
      return new ActivityPatientSzParentBinding((ConstraintLayout) rootView, floatingTabBar,
          binding_headerView, binding_navigationBar, rvSz);
    }
    // Example: a layout without rv_sz reaches here with id equal to R.id.rv_sz, and its resource
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

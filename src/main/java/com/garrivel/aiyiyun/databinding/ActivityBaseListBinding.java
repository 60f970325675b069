/*
 * Wraps the activity_base_list layout so its views can be used as typed fields. inflate builds the
 * view tree and hands the root to bind, which looks up each required child by id and passes them
 * to the private constructor; getRoot returns the top ConstraintLayout. The header and navigation
 * bar are stored as their own nested binding objects, so their inner views are reached through
 * those. A caller either gets an instance with every field set or an exception naming a view that
 * was not found.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityBaseListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  /**
   * Holds the binding of the included header layout, not the header view itself.
   */
  @NonNull
  public final ItemNormalSupportHeadBinding headerView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  private ActivityBaseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexibleFloatingTabBar floatingTabBar,
      @NonNull ItemNormalSupportHeadBinding headerView, @NonNull ProgressBar loading,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.floatingTabBar = floatingTabBar;
    this.headerView = headerView;
    this.loading = loading;
    this.navigationBar = navigationBar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // stays false and attaching is done by hand below; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before the null check and breaks out of this block on a miss, so
    // id names the first missing view in the order floatingTabBar, headerView, loading,
    // navigation_bar, rv; success returns from inside the block and never reaches the throw.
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
      ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // a ClassCastException.
      return new ActivityBaseListBinding((ConstraintLayout) rootView, floatingTabBar,
          binding_headerView, loading, binding_navigationBar, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of activity_indicator_category_detail: a LinearLayout root, the navigation bar
 * as a nested LayoutNavigationBarBinding, a RecyclerView and a page-title TextView. Its ID set and
 * lookup order match the category list binding, but it inflates its own layout resource.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 指标栏目 - 指标级列表页
 */
public final class ActivityIndicatorCategoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvPageTitle;

  private ActivityIndicatorCategoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndicatorCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so the root is never attached and takes no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndicatorCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by hand means bind always receives the
    // layout's own root. It never receives the parent, which LayoutInflater.inflate returns when
    // it attaches.
    View root = inflater.inflate(R.layout.activity_indicator_category_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndicatorCategoryDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        // Breaking here skips the nested bind below and leaves id at R.id.navigation_bar for the
        // message.
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // All three lookups have succeeded at this point; the root cast still requires a
      // LinearLayout at the top of the layout.
      return new ActivityIndicatorCategoryDetailBinding((LinearLayout) rootView, binding_navigationBar,
          recyclerView, tvPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, such as one ending in id/recyclerView, so a
    // mismatch between layout and binding shows the exact ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

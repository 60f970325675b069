/*
 * Gives typed access to the views of R.layout.activity_dataset, whose root is a LinearLayout. The
 * inflate methods build the tree and pass its root to bind. bind resolves eleven children in
 * declaration order, wrapping the navigation bar in a LayoutNavigationBarBinding, and creates the
 * object only once every one is found. The first id that cannot be found ends bind with a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityDatasetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClearFilter;

  @NonNull
  public final TextView btnSearch;

  /**
   * A LinearLayout rather than a single widget, so it can hold child views such as the category
   * icon and label.
   */
  @NonNull
  public final LinearLayout chipCategory;

  /**
   * A TextView, unlike chipCategory, so a layout change that turns this into a container would
   * also need a matching type change in bind.
   */
  @NonNull
  public final TextView chipDomain;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivCategoryIcon;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCategoryLabel;

  @NonNull
  public final TextView tvRange;

  /**
   * Private, and reached only from bind after every lookup has found its view.
   */
  private ActivityDatasetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClearFilter, @NonNull TextView btnSearch,
      @NonNull LinearLayout chipCategory, @NonNull TextView chipDomain,
      @NonNull EditText etKeyword, @NonNull ImageView ivCategoryIcon,
      @NonNull LinearLayout llEmpty, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCategoryLabel,
      @NonNull TextView tvRange) {
    this.rootView = rootView;
    this.btnClearFilter = btnClearFilter;
    this.btnSearch = btnSearch;
    this.chipCategory = chipCategory;
    this.chipDomain = chipDomain;
    this.etKeyword = etKeyword;
    this.ivCategoryIcon = ivCategoryIcon;
    this.llEmpty = llEmpty;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.tvCategoryLabel = tvCategoryLabel;
    this.tvRange = tvRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatasetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatasetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater give the root fitting layout params, while attaching is
    // done separately under the flag.
    View root = inflater.inflate(R.layout.activity_dataset, parent, false);
    // With this flag true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatasetBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    missingId: {
      // Ids here are mostly camelCase (btnClearFilter, llEmpty) beside the snake_case
      // navigation_bar, so a missing-view message uses whichever form the layout declares.
      id = R.id.btnClearFilter;
      TextView btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.chipCategory;
      LinearLayout chipCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipCategory == null) {
        break missingId;
      }

      id = R.id.chipDomain;
      TextView chipDomain = ViewBindings.findChildViewById(rootView, id);
      if (chipDomain == null) {
        break missingId;
      }

      id = R.id.etKeyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.ivCategoryIcon;
      ImageView ivCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryIcon == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // The included bar is found as a plain View and bound on the next line before the lookup
      // moves on to recyclerView.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCategoryLabel;
      TextView tvCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryLabel == null) {
        break missingId;
      }

      id = R.id.tvRange;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      // All eleven children were found. The cast requires the root given to bind to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new ActivityDatasetBinding((LinearLayout) rootView, btnClearFilter, btnSearch,
          chipCategory, chipDomain, etKeyword, ivCategoryIcon, llEmpty, binding_navigationBar,
          recyclerView, tvCategoryLabel, tvRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If, for example, llEmpty is absent, bind stops with id equal to R.id.llEmpty, and the
    // message ends with its resource name instead of a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

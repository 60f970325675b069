/*
 * Binds the activity_sop_manage layout, whose five required children include a SmartRefreshLayout,
 * a RecyclerView and two text views, to typed fields. Callers use an inflate method to build the
 * tree. They can also pass an existing root to bind, which checks each child in order and throws
 * on the first missing ID instead of returning a partly filled binding.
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

import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Immutable once built: every field is final and is assigned exactly once, by the constructor.
 */
public final class ActivitySopManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  /**
   * Typed as SmartRefreshLayout because the view found for refresh_layout is assigned to that type
   * in bind; a view of another class under that ID fails there with ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvEmpty;

  /**
   * The parameter order has to match the constructor call at the end of bind, since several
   * parameters share the TextView type and a swap would still compile.
   */
  private ActivitySopManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvList,
      @NonNull TextView tvAdd, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.tvAdd = tvAdd;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySopManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySopManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent serves only to generate layout
    // params when it is non-null.
    View root = inflater.inflate(R.layout.activity_sop_manage, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySopManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested bar is bound as soon as it is found, before the remaining children are checked,
      // so a later missing ID still throws after this call.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ActivitySopManageBinding((ConstraintLayout) rootView, binding_navigationBar,
          refreshLayout, rvList, tvAdd, tvEmpty);
    }
    // Turns the numeric ID left by the failing step into its resource name, so the exception names
    // the absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

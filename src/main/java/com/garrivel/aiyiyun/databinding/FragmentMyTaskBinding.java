/*
 * Binds fragment_my_task: two LinearLayouts (the empty state and the filter chips), a
 * RecyclerView, a SmartRefreshLayout and a TextView are resolved under a LinearLayout root. The
 * inflate overloads create the tree and always finish in bind, so a tree built either way goes
 * through the same checks. bind searches for the children in a fixed order and throws a
 * NullPointerException for the first one that is absent, so a partly matching layout never yields
 * a binding with null fields.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of R.layout.fragment_my_task. Its root is a LinearLayout, and getRoot
 * returns that type.
 */
public final class FragmentMyTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llFilterChips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEyebrow;

  private FragmentMyTaskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llFilterChips, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvEyebrow) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.llFilterChips = llFilterChips;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvEyebrow = tvEyebrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent only for layout params; the explicit addView below
    // does the attaching. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyTaskBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    // Lookup order is llEmpty, llFilterChips, recyclerView, refreshLayout, then tvEyebrow. If, for
    // example, llFilterChips is missing, the remaining three are never searched.
    missingId: {
      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llFilterChips;
      LinearLayout llFilterChips = ViewBindings.findChildViewById(rootView, id);
      if (llFilterChips == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvEyebrow;
      TextView tvEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (tvEyebrow == null) {
        break missingId;
      }

      // All five children were found. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new FragmentMyTaskBinding((LinearLayout) rootView, llEmpty, llFilterChips,
          recyclerView, refreshLayout, tvEyebrow);
    }
    // Turns the id left by the break into its resource name, for example package:id/tvEyebrow, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

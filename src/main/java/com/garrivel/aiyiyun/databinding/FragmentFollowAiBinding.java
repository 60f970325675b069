/*
 * Binds the fragment_follow_ai layout, with a LinearLayout root, to eight final fields: a filter
 * chip row, a title row with title and subtitle texts, an empty-state container and its text, a
 * SmartRefreshLayout and a recycler view. Both inflate overloads build the tree and pass it to
 * bind. bind resolves the views in a fixed order and calls the private constructor only when all
 * of them are present. Because the constructor is private, every instance comes from bind, so no
 * field is ever null.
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

public final class FragmentFollowAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFilterChips;

  @NonNull
  public final LinearLayout lyEmpty;

  @NonNull
  public final LinearLayout lyTitleRow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFollowAiSubtitle;

  @NonNull
  public final TextView tvFollowAiTitle;

  private FragmentFollowAiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFilterChips, @NonNull LinearLayout lyEmpty,
      @NonNull LinearLayout lyTitleRow, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvEmpty,
      @NonNull TextView tvFollowAiSubtitle, @NonNull TextView tvFollowAiTitle) {
    this.rootView = rootView;
    this.llFilterChips = llFilterChips;
    this.lyEmpty = lyEmpty;
    this.lyTitleRow = lyTitleRow;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvFollowAiSubtitle = tvFollowAiSubtitle;
    this.tvFollowAiTitle = tvFollowAiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowAiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false, so the root gets no parent layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only supplies layout params, and
    // attaching is left to the addView below, which throws if the flag is true while parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_follow_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowAiBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The lookups run from llFilterChips to tvFollowAiTitle. The first one that returns null
    // breaks out with id holding its ID, so when several views are missing, only the earliest in
    // this order is reported.
    missingId: {
      id = R.id.llFilterChips;
      LinearLayout llFilterChips = ViewBindings.findChildViewById(rootView, id);
      if (llFilterChips == null) {
        break missingId;
      }

      id = R.id.lyEmpty;
      LinearLayout lyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lyEmpty == null) {
        break missingId;
      }

      // lyTitleRow is looked up here even though the two title texts are checked later. A missing
      // title row is therefore reported before either text.
      id = R.id.lyTitleRow;
      LinearLayout lyTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleRow == null) {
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

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvFollowAiSubtitle;
      TextView tvFollowAiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowAiSubtitle == null) {
        break missingId;
      }

      id = R.id.tvFollowAiTitle;
      TextView tvFollowAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowAiTitle == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. The cast requires the layout's top
      // view to be a LinearLayout; any other type throws a ClassCastException.
      return new FragmentFollowAiBinding((LinearLayout) rootView, llFilterChips, lyEmpty,
          lyTitleRow, recyclerView, refreshLayout, tvEmpty, tvFollowAiSubtitle, tvFollowAiTitle);
    }
    // The numeric id becomes its package:type/name string so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

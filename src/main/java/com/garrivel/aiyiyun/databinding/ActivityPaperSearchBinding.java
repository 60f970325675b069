/*
 * Binds a search screen's LinearLayout root to ten final fields. These are an EditText, an
 * ImageView, TextViews, several LinearLayout sections, a SmartRefreshLayout, a RecyclerView and a
 * nested navigation-bar binding. Callers reach it through inflate, which inflates and optionally
 * attaches before calling bind, or by calling bind on an existing root. bind checks each child in
 * a fixed sequence and throws, naming the first missing one, so a returned instance always has
 * every field set.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPaperSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llResultHead;

  @NonNull
  public final LinearLayout llSearchBox;

  /**
   * A nested binding, not a view; the bar's children are reached through it.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  /**
   * The RecyclerView and the SmartRefreshLayout are bound separately, so each can be reached
   * directly without walking the refresh layout's children.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvResultTotal;

  /**
   * Only bind constructs an instance, and it does so after every null check, so no field can be
   * null.
   */
  private ActivityPaperSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSearch,
      @NonNull EditText etKeyword, @NonNull ImageView ivClear, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llResultHead, @NonNull LinearLayout llSearchBox,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvResultTotal) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etKeyword = etKeyword;
    this.ivClear = ivClear;
    this.llEmpty = llEmpty;
    this.llResultHead = llResultHead;
    this.llSearchBox = llSearchBox;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvResultTotal = tvResultTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaperSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout params only; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_paper_search, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // btnSearch is checked first, so when several views are missing it is the one reported.
      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etKeyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llResultHead;
      LinearLayout llResultHead = ViewBindings.findChildViewById(rootView, id);
      if (llResultHead == null) {
        break missingId;
      }

      id = R.id.llSearchBox;
      LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBox == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Found as a plain View, then turned into the nested binding right after its null check.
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

      id = R.id.refreshLayout;
      // findChildViewById casts to the assigned type, so if the view under this id is not a
      // SmartRefreshLayout the assignment throws ClassCastException instead of taking the
      // missing-id path.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvResultTotal;
      TextView tvResultTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTotal == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityPaperSearchBinding((LinearLayout) rootView, btnSearch, etKeyword, ivClear,
          llEmpty, llResultHead, llSearchBox, binding_navigationBar, recyclerView, refreshLayout,
          tvResultTotal);
    }
    // For a missing tvResultTotal, getResourceName gives a package:id/tvResultTotal string, which
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_scale_record_list layout, whose root is a ConstraintLayout. It exposes a date
 * filter row with start and end date containers and their TextViews, and a RecyclerView inside a
 * SmartRefreshLayout. Both inflate overloads end in bind. bind resolves each required view by id
 * in a fixed order and throws, naming the first missing id, before any binding exists. After
 * construction the fields are final, and getRoot returns the ConstraintLayout.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentScaleRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container for the whole date filter. The start and end containers below are separate fields,
   * so each can be reached without walking this layout's children.
   */
  @NonNull
  public final LinearLayout llDateFilter;

  @NonNull
  public final LinearLayout llEndDate;

  @NonNull
  public final LinearLayout llStartDate;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvStartDate;

  /**
   * Private, so only bind constructs it, after confirming all seven child views are non-null.
   */
  private FragmentScaleRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDateFilter, @NonNull LinearLayout llEndDate,
      @NonNull LinearLayout llStartDate, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull TextView tvEndDate, @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.llDateFilter = llDateFilter;
    this.llEndDate = llEndDate;
    this.llStartDate = llStartDate;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScaleRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScaleRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own ConstraintLayout, which
    // bind casts. Attaching, if requested, is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_scale_record_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is ll_date_filter, ll_end_date, ll_start_date, refreshLayout, rv, tv_end_date,
   * tv_start_date. The end date container is checked before the start one, so a layout missing
   * both reports ll_end_date.
   */
  @NonNull
  public static FragmentScaleRecordListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_date_filter;
      LinearLayout llDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (llDateFilter == null) {
        break missingId;
      }

      id = R.id.ll_end_date;
      LinearLayout llEndDate = ViewBindings.findChildViewById(rootView, id);
      if (llEndDate == null) {
        break missingId;
      }

      id = R.id.ll_start_date;
      LinearLayout llStartDate = ViewBindings.findChildViewById(rootView, id);
      if (llStartDate == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException on this cast instead of the missing-view error.
      return new FragmentScaleRecordListBinding((ConstraintLayout) rootView, llDateFilter,
          llEndDate, llStartDate, refreshLayout, rv, tvEndDate, tvStartDate);
    }
    // id holds the lookup that came back null, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

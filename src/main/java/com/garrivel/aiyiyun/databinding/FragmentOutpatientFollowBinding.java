/*
 * Binds the views of the fragment_outpatient_follow layout, whose root is a ConstraintLayout, to
 * typed fields: a title row, a subtitle TextView, a WeekStripCalendarView, and a RecyclerView
 * inside a SmartRefreshLayout. Both inflate overloads funnel into bind. bind either finds every
 * listed child or throws, naming the first id that is absent.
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

import com.norlalor.views.WeekStripCalendarView;
import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentOutpatientFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lyTitleRow;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvOutpatientSubtitle;

  @NonNull
  public final WeekStripCalendarView weekStrip;

  /**
   * Private, so only bind creates instances, and bind does so only after every view was found.
   */
  private FragmentOutpatientFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lyTitleRow, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull TextView tvOutpatientSubtitle,
      @NonNull WeekStripCalendarView weekStrip) {
    this.rootView = rootView;
    this.lyTitleRow = lyTitleRow;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvOutpatientSubtitle = tvOutpatientSubtitle;
    this.weekStrip = weekStrip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutpatientFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutpatientFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's ConstraintLayout root, which bind
    // requires. Attaching is left to the addView below.
    View root = inflater.inflate(R.layout.fragment_outpatient_follow, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ly_title_row, refreshLayout, rv, tv_outpatient_subtitle and week_strip, in that order.
   * The first one missing decides the reported id.
   */
  @NonNull
  public static FragmentOutpatientFollowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ly_title_row;
      LinearLayout lyTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleRow == null) {
        break missingId;
      }

      // This id is camelCase, unlike its neighbours, so the R.id name must match it exactly.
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

      id = R.id.tv_outpatient_subtitle;
      TextView tvOutpatientSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOutpatientSubtitle == null) {
        break missingId;
      }

      id = R.id.week_strip;
      WeekStripCalendarView weekStrip = ViewBindings.findChildViewById(rootView, id);
      if (weekStrip == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five lookups succeed. A root of another type
      // throws ClassCastException here.
      return new FragmentOutpatientFollowBinding((ConstraintLayout) rootView, lyTitleRow,
          refreshLayout, rv, tvOutpatientSubtitle, weekStrip);
    }
    // Resolves id, which still holds the failed lookup, to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

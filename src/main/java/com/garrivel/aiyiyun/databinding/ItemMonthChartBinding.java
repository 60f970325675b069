/*
 * Gives typed access to item_month_chart: a LinearLayout root with a BarChart, a LinearLayout
 * table container and a title TextView. inflate creates the tree from the layout resource and
 * passes it to bind. bind resolves the three children in the order barChart, llTableContainer,
 * tvChartTitle and keeps them in final fields. A binding never changes after construction, and
 * getRoot returns the same root that bind received.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.garrivel.aiyiyun.R;

public final class ItemMonthChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final LinearLayout llTableContainer;

  @NonNull
  public final TextView tvChartTitle;

  private ItemMonthChartBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull LinearLayout llTableContainer, @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.llTableContainer = llTableContainer;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonthChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this when the view will be added to a parent later; it is the same as passing a null
    // parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_month_chart, parent, false);
    // Attaching by hand instead of through the inflater's attach flag means root is always the
    // inflated item, never the parent, so bind gets the right tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthChartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. With barChart and llTableContainer
    // present but tvChartTitle absent, id ends as R.id.tvChartTitle, and getResourceName turns it
    // into a "package:id/name" string for the message.
    missingId: {
      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout, matching getRoot's type, or this cast throws.
      return new ItemMonthChartBinding((LinearLayout) rootView, barChart, llTableContainer,
          tvChartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

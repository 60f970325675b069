/*
 * Inflates item_usage_chart_card, or binds a view already inflated from it, and keeps typed
 * references to its LinearLayout root, a BarChart, a LineChart and three TextViews. bind resolves
 * each child by ID in turn and constructs the binding only when all five are present, so both
 * chart views must exist in the layout for binding to succeed.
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
import com.github.mikephil.charting.charts.LineChart;
import com.garrivel.aiyiyun.R;

public final class ItemUsageChartCardBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, matching the cast performed in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final TextView tvSummaryLabel;

  @NonNull
  public final TextView tvSummaryValue;

  /**
   * Called only by bind, once every lookup has succeeded.
   */
  private ItemUsageChartCardBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull LineChart lineChart, @NonNull TextView tvCardTitle,
      @NonNull TextView tvSummaryLabel, @NonNull TextView tvSummaryValue) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.lineChart = lineChart;
    this.tvCardTitle = tvCardTitle;
    this.tvSummaryLabel = tvSummaryLabel;
    this.tvSummaryValue = tvSummaryValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsageChartCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsageChartCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call; the optional attach happens through addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_usage_chart_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsageChartCardBinding bind(@NonNull View rootView) {
    // Look up each child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run bar_chart, then line_chart, then the three text views, and this order sets
      // which ID is reported when more than one is absent.
      id = R.id.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_summary_label;
      TextView tvSummaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryLabel == null) {
        break missingId;
      }

      id = R.id.tv_summary_value;
      TextView tvSummaryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout here; a layout rooted in another view type throws
      // ClassCastException on this cast.
      return new ItemUsageChartCardBinding((LinearLayout) rootView, barChart, lineChart,
          tvCardTitle, tvSummaryLabel, tvSummaryValue);
    }
    // For instance, a layout lacking only R.id.tv_summary_value reaches this point with id equal
    // to that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

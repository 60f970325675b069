/*
 * Wraps the item_line_chart_small layout: a ConstraintLayout root with an info container, a
 * LineChart from the MPAndroidChart library and five text views for titles, subtitles and values.
 * Both inflate overloads end in bind, which looks up the seven required children in a fixed order
 * and breaks out at the first absent one. Success passes every view to the private constructor;
 * failure throws NullPointerException naming the missing id, so a returned binding never has an
 * empty field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.garrivel.aiyiyun.R;

public final class ItemLineChartSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A different object from rootView even though both are ConstraintLayout: this one is found by
   * id below the root.
   */
  @NonNull
  public final ConstraintLayout chartInfoContainer;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView tvChartSubSecondTitle;

  @NonNull
  public final TextView tvChartSubTitle;

  @NonNull
  public final TextView tvChartTitle;

  @NonNull
  public final TextView tvChartValueSecondTitle;

  @NonNull
  public final TextView tvChartValueTitle;

  /**
   * Called only from bind once all seven lookups have returned views, which is what backs the
   * non-null marks on the fields.
   */
  private ItemLineChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartInfoContainer, @NonNull LineChart lineChart,
      @NonNull TextView tvChartSubSecondTitle, @NonNull TextView tvChartSubTitle,
      @NonNull TextView tvChartTitle, @NonNull TextView tvChartValueSecondTitle,
      @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.chartInfoContainer = chartInfoContainer;
    this.lineChart = lineChart;
    this.tvChartSubSecondTitle = tvChartSubSecondTitle;
    this.tvChartSubTitle = tvChartSubTitle;
    this.tvChartTitle = tvChartTitle;
    this.tvChartValueSecondTitle = tvChartValueSecondTitle;
    this.tvChartValueTitle = tvChartValueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false so the inflater returns the layout root that bind needs;
    // attaching is handled separately.
    View root = inflater.inflate(R.layout.item_line_chart_small, parent, false);
    // With this flag true, parent must be non-null since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineChartSmallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order of checks: info container, chart, sub second title, subtitle, title, value second
    // title, value title; if only the last two are absent, the message names
    // tvChartValueSecondTitle because it comes first.
    missingId: {
      id = R.id.chartInfoContainer;
      // Each child's findViewById searches its own subtree, so views at any depth below the root
      // are found, including any nested inside this container.
      ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoContainer == null) {
        break missingId;
      }

      id = R.id.lineChart;
      // The generic lookup result is cast on assignment, so a view with this id of another type
      // throws ClassCastException here, not the missing-view error.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.tvChartSubSecondTitle;
      TextView tvChartSubSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartSubSecondTitle == null) {
        break missingId;
      }

      id = R.id.tvChartSubTitle;
      TextView tvChartSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartSubTitle == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      id = R.id.tvChartValueSecondTitle;
      TextView tvChartValueSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartValueSecondTitle == null) {
        break missingId;
      }

      id = R.id.tvChartValueTitle;
      TextView tvChartValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartValueTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemLineChartSmallBinding((ConstraintLayout) rootView, chartInfoContainer,
          lineChart, tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle, tvChartValueSecondTitle,
          tvChartValueTitle);
    }
    // Expands the id left by the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_pie_chart_small layout, which has a ConstraintLayout root. That root holds a
 * PieChart, an inner ConstraintLayout named chartInfoContainer, and five TextViews for a title
 * plus paired sub and value titles. The two inflate overloads differ only in whether a parent is
 * used, and both hand the inflated tree to bind. bind resolves all seven children before creating
 * the object, so every public field of an instance refers to a live view in that one tree.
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

import com.github.mikephil.charting.charts.PieChart;
import com.garrivel.aiyiyun.R;

public final class ItemPieChartSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chartInfoContainer;

  @NonNull
  public final PieChart pieChart;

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
   * The constructor is private, so instances come only from bind, after all seven lookups have
   * succeeded.
   */
  private ItemPieChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartInfoContainer, @NonNull PieChart pieChart,
      @NonNull TextView tvChartSubSecondTitle, @NonNull TextView tvChartSubTitle,
      @NonNull TextView tvChartTitle, @NonNull TextView tvChartValueSecondTitle,
      @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.chartInfoContainer = chartInfoContainer;
    this.pieChart = pieChart;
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
  public static ItemPieChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPieChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-aware layout params without
    // adding it. The explicit addView below does the attaching, so a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_pie_chart_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPieChartSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in field order: chartInfoContainer, pieChart, tvChartSubSecondTitle,
    // tvChartSubTitle, tvChartTitle, tvChartValueSecondTitle, tvChartValueTitle. For example, if
    // only tvChartSubTitle is absent, three lookups succeed, id is left as R.id.tvChartSubTitle,
    // and the last three are skipped.
    missingId: {
      id = R.id.chartInfoContainer;
      ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoContainer == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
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

      // The root cast needs item_pie_chart_small's top element to be a ConstraintLayout. Any other
      // root type throws ClassCastException here, after the children were found.
      return new ItemPieChartSmallBinding((ConstraintLayout) rootView, chartInfoContainer, pieChart,
          tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle, tvChartValueSecondTitle,
          tvChartValueTitle);
    }
    // The resource name makes the error point at a layout id, not an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

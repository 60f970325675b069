/*
 * Binds item_month_chart_small: a ConstraintLayout root with a BarChart, a nested
 * ConstraintLayout, a LinearLayout legend and five TextViews for titles and values. inflate builds
 * the tree and bind checks the eight children one after another, in the order of the fields below.
 * Only bind calls the private constructor, so an instance exists only when all eight lookups
 * succeed. Callers then use the public fields directly and never look these views up again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.garrivel.aiyiyun.R;

public final class ItemMonthChartSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart barChart;

  /**
   * A second ConstraintLayout below the root; bind finds it, like the other children, by searching
   * from the root.
   */
  @NonNull
  public final ConstraintLayout chartInfoContainer;

  @NonNull
  public final LinearLayout llLegend;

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
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against null.
   */
  private ItemMonthChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart, @NonNull ConstraintLayout chartInfoContainer,
      @NonNull LinearLayout llLegend, @NonNull TextView tvChartSubSecondTitle,
      @NonNull TextView tvChartSubTitle, @NonNull TextView tvChartTitle,
      @NonNull TextView tvChartValueSecondTitle, @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.chartInfoContainer = chartInfoContainer;
    this.llLegend = llLegend;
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
  public static ItemMonthChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller owns the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params and attaching by hand keeps the return value pointing at
    // the item root.
    View root = inflater.inflate(R.layout.item_month_chart_small, parent, false);
    // A true flag with a null parent fails here, because there is nothing to add the view to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthChartSmallBinding bind(@NonNull View rootView) {
    int id;
    // The block has eight guarded lookups, and id records which one is running. If the first four
    // succeed and tvChartSubTitle is missing, the break leaves id at R.id.tvChartSubTitle. The
    // three remaining lookups never run, and the exception names tvChartSubTitle.
    missingId: {
      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.chartInfoContainer;
      ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoContainer == null) {
        break missingId;
      }

      id = R.id.llLegend;
      LinearLayout llLegend = ViewBindings.findChildViewById(rootView, id);
      if (llLegend == null) {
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

      // The argument order must match the constructor's parameter order. Several parameters share
      // the type TextView, so a swap would still compile but would wire the wrong views.
      return new ItemMonthChartSmallBinding((ConstraintLayout) rootView, barChart,
          chartInfoContainer, llLegend, tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle,
          tvChartValueSecondTitle, tvChartValueTitle);
    }
    // This line is reached only through a break, so id always holds a resource that the layout
    // lacks under this root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

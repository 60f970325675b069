/*
 * Wraps the survival curve chart item: a title TextView, an MPAndroidChart LineChart and a
 * LinearLayout container for table content. inflate builds item_survival_curve_chart and delegates
 * to bind. bind resolves llTableContainer, survivalCurveChart and tvChartTitle in that order and
 * constructs the binding only if all three exist. Otherwise it throws a NullPointerException
 * naming the first view that is absent.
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

import com.github.mikephil.charting.charts.LineChart;
import com.garrivel.aiyiyun.R;

/**
 * Item Survival Curve Chart的绑定类
 * 用于显示生存曲线图表的布局
 */
public final class ItemSurvivalCurveChartBinding implements ViewBinding {
  /**
   * Root LinearLayout of the item; llTableContainer is a separate LinearLayout inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 用于显示表格数据的容器 LinearLayout
   */
  @NonNull
  public final LinearLayout llTableContainer;

  /**
   * 生存曲线图 LineChart
   */
  @NonNull
  public final LineChart survivalCurveChart;

  /**
   * 图表标题
   */
  @NonNull
  public final TextView tvChartTitle;

  /**
   * Reached only from bind, after all three views have been found.
   */
  private ItemSurvivalCurveChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTableContainer, @NonNull LineChart survivalCurveChart,
      @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.llTableContainer = llTableContainer;
    this.survivalCurveChart = survivalCurveChart;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached item with no parent layout parameters, using the same steps as the
   * three-argument form.
   */
  @NonNull
  public static ItemSurvivalCurveChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurvivalCurveChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is given false so that it returns the item root and not parent; bind would fail to
    // cast parent to the item's root type.
    View root = inflater.inflate(R.layout.item_survival_curve_chart, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurvivalCurveChartBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Each assignment from findChildViewById carries an implicit cast to the declared type. If the
    // survivalCurveChart id were on a view other than a LineChart, this block would throw
    // ClassCastException rather than reach the missing-view path.
    missingId: {
      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      id = R.id.survivalCurveChart;
      LineChart survivalCurveChart = ViewBindings.findChildViewById(rootView, id);
      if (survivalCurveChart == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; another root type throws ClassCastException here.
      return new ItemSurvivalCurveChartBinding((LinearLayout) rootView, llTableContainer,
          survivalCurveChart, tvChartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException naming the resource, e.g.
    // "com.garrivel.aiyiyun:id/tvChartTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the compact survival curve chart item: a LineChart plus an info container holding a main
 * title, two subtitles and two value titles. inflate creates item_survival_curve_chart_small and
 * hands its root to bind. bind resolves all seven child views in a fixed order and constructs the
 * binding only when each is present, throwing with the first missing view's name otherwise. The
 * public final fields are then read directly by callers, and getRoot gives the ConstraintLayout
 * root.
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

/**
 * 小尺寸生存曲线图表的布局绑定（item_survival_curve_chart_small.xml）。
 */
public final class ItemSurvivalCurveChartSmallBinding implements ViewBinding {
  /**
   * Root ConstraintLayout; chartInfoContainer is a second, nested ConstraintLayout and not this
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** 图表信息容器 */
  @NonNull
  public final ConstraintLayout chartInfoContainer;

  /** 用于显示生存曲线的 LineChart */
  @NonNull
  public final LineChart survivalCurveChart;

  /** 次级标题 2 */
  @NonNull
  public final TextView tvChartSubSecondTitle;

  /** 次级标题 1（子标题） */
  @NonNull
  public final TextView tvChartSubTitle;

  /** 主标题 */
  @NonNull
  public final TextView tvChartTitle;

  /** 图表数值副标题 2 */
  @NonNull
  public final TextView tvChartValueSecondTitle;

  /** 图表数值标题 */
  @NonNull
  public final TextView tvChartValueTitle;

  /**
   * Private; every argument comes from bind after a successful lookup, so none is null.
   */
  private ItemSurvivalCurveChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartInfoContainer, @NonNull LineChart survivalCurveChart,
      @NonNull TextView tvChartSubSecondTitle, @NonNull TextView tvChartSubTitle,
      @NonNull TextView tvChartTitle, @NonNull TextView tvChartValueSecondTitle,
      @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.chartInfoContainer = chartInfoContainer;
    this.survivalCurveChart = survivalCurveChart;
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

  /**
   * Equivalent to inflate(inflater, null, false): detached, with no parent from which to derive
   * layout parameters.
   */
  @NonNull
  public static ItemSurvivalCurveChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurvivalCurveChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the return value as the item root, which is what bind expects to cast and
    // search.
    View root = inflater.inflate(R.layout.item_survival_curve_chart_small, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; addView appends the item as the
      // last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurvivalCurveChartSmallBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookup order is chartInfoContainer, survivalCurveChart, tvChartSubSecondTitle,
    // tvChartSubTitle, tvChartTitle, tvChartValueSecondTitle, tvChartValueTitle. With both
    // tvChartSubTitle and tvChartTitle absent, the fourth lookup breaks out first, and only
    // tvChartSubTitle is named.
    missingId: {
      id = R.id.chartInfoContainer;
      ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoContainer == null) {
        break missingId;
      }

      id = R.id.survivalCurveChart;
      // The result is cast to LineChart at assignment, so a view of another class with this id
      // throws ClassCastException instead of being treated as missing.
      LineChart survivalCurveChart = ViewBindings.findChildViewById(rootView, id);
      if (survivalCurveChart == null) {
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

      // Only reached with all seven views non-null; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemSurvivalCurveChartSmallBinding((ConstraintLayout) rootView,
          chartInfoContainer, survivalCurveChart, tvChartSubSecondTitle, tvChartSubTitle,
          tvChartTitle, tvChartValueSecondTitle, tvChartValueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing view, e.g.
    // "com.garrivel.aiyiyun:id/tvChartValueTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

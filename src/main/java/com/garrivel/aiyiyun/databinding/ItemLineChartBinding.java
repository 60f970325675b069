/*
 * Wraps the item_line_chart layout: a LinearLayout root holding a LineChart from the
 * MPAndroidChart library, a LinearLayout table container and a chart title text. bind requires all
 * three children, breaks out at the first absent id and throws NullPointerException with its
 * resource name. Both inflate overloads end in bind, so a returned binding always has every field
 * set.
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

public final class ItemLineChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns the generic findChildViewById result to this type, so a view under this id that
   * is not a LineChart fails with ClassCastException at that assignment.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout llTableContainer;

  @NonNull
  public final TextView tvChartTitle;

  private ItemLineChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart lineChart,
      @NonNull LinearLayout llTableContainer, @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.llTableContainer = llTableContainer;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that the inflater returns the layout root; passing
    // the caller's flag through would return the parent when true.
    View root = inflater.inflate(R.layout.item_line_chart, parent, false);
    // A true flag needs a non-null parent, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineChartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // Checked after the chart, so if the chart and table container are both absent the message
      // names lineChart.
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

      // Reached only when all three lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ItemLineChartBinding((LinearLayout) rootView, lineChart, llTableContainer,
          tvChartTitle);
    }
    // The break leaves id on the first absent view, which getResourceName expands to its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_pie_chart layout: a LinearLayout root that holds a PieChart from the
 * MPAndroidChart library, a title TextView and a LinearLayout container. The inflate overloads
 * create the tree, and bind turns it into one immutable object whose three fields are all
 * resolved. If any id is absent, bind throws, so callers either get every view or an exception.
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

import com.github.mikephil.charting.charts.PieChart;
import com.garrivel.aiyiyun.R;

public final class ItemPieChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTableContainer;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView tvChartTitle;

  private ItemPieChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTableContainer, @NonNull PieChart pieChart,
      @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.llTableContainer = llTableContainer;
    this.pieChart = pieChart;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to the parent in the next
    // step, and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_pie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPieChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable tracks the lookup in progress. After a break it holds the id that failed,
    // for example R.id.pieChart when the chart is missing even though llTableContainer was found.
    missingId: {
      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      // The cast assumes the root of item_pie_chart is a LinearLayout. A tree with another root
      // type fails here with ClassCastException, even after all three children were found.
      return new ItemPieChartBinding((LinearLayout) rootView, llTableContainer, pieChart,
          tvChartTitle);
    }
    // Reached only by a break, so the name always belongs to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

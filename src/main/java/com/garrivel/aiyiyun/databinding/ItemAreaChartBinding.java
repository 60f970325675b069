/*
 * Holds typed references to the item_area_chart layout: a ChinaMapView, two LinearLayouts and a
 * title TextView, under a LinearLayout root. Each inflate overload inflates the layout and passes
 * the root to bind. bind looks up all four children and throws a NullPointerException naming the
 * first one it cannot find. Only a complete set reaches the constructor.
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

import com.garrivel.aiyiyun.R;
import com.wxy.chinamapview.view.ChinaMapView;

public final class ItemAreaChartBinding implements ViewBinding {
  /**
   * Private root. getRoot exposes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llProvinceList;

  @NonNull
  public final LinearLayout llTableContainer;

  /**
   * A map view from the com.wxy.chinamapview library, bound by the id map. Its lookup fails the
   * whole bind if that id is absent or of another type.
   */
  @NonNull
  public final ChinaMapView map;

  @NonNull
  public final TextView tvChartTitle;

  private ItemAreaChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llProvinceList, @NonNull LinearLayout llTableContainer,
      @NonNull ChinaMapView map, @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.llProvinceList = llProvinceList;
    this.llTableContainer = llTableContainer;
    this.map = map;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's layout_ attributes are not turned into layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand keeps root equal to the chart layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.item_area_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaChartBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; on failure, id holds the view that was not found.
    int id;
    // Checks run in field order, from llProvinceList to tvChartTitle. With two ids absent, only
    // the earlier one appears in the exception.
    missingId: {
      id = R.id.llProvinceList;
      LinearLayout llProvinceList = ViewBindings.findChildViewById(rootView, id);
      if (llProvinceList == null) {
        break missingId;
      }

      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      id = R.id.map;
      ChinaMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Otherwise ClassCastException is
      // thrown here.
      return new ItemAreaChartBinding((LinearLayout) rootView, llProvinceList, llTableContainer,
          map, tvChartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

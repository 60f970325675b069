/*
 * Holds typed references to the item_area_chart_small layout under a ConstraintLayout root. The
 * layout has a chart info container, a province list LinearLayout, a ChinaMapView, a ScrollView
 * and five title text views. Both inflate overloads produce the view tree and pass it to bind,
 * which is also usable on a view inflated elsewhere. bind resolves all nine children by id in a
 * fixed order. If one is missing, it throws a NullPointerException naming that id. Only when every
 * view is present does it call the private constructor, so a returned binding has no null fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;
import com.wxy.chinamapview.view.ChinaMapView;

public final class ItemAreaChartSmallBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot as ConstraintLayout. chartInfoContainer is a separate
   * ConstraintLayout with its own id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chartInfoContainer;

  @NonNull
  public final LinearLayout llProvinceList;

  @NonNull
  public final ChinaMapView map;

  /**
   * Bound by the id svProvince. Like every field here, it is required for bind to succeed.
   */
  @NonNull
  public final ScrollView svProvince;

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

  private ItemAreaChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartInfoContainer, @NonNull LinearLayout llProvinceList,
      @NonNull ChinaMapView map, @NonNull ScrollView svProvince,
      @NonNull TextView tvChartSubSecondTitle, @NonNull TextView tvChartSubTitle,
      @NonNull TextView tvChartTitle, @NonNull TextView tvChartValueSecondTitle,
      @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.chartInfoContainer = chartInfoContainer;
    this.llProvinceList = llProvinceList;
    this.map = map;
    this.svProvince = svProvince;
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
  public static ItemAreaChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the view is returned detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root and not parent. The optional addView that
    // follows does the attaching.
    View root = inflater.inflate(R.layout.item_area_chart_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaChartSmallBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; on failure, id holds the view that was not found.
    int id;
    // The order is chartInfoContainer, llProvinceList, map, svProvince, then the five text views.
    // This order decides which id is named when several are absent.
    missingId: {
      id = R.id.chartInfoContainer;
      ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoContainer == null) {
        break missingId;
      }

      id = R.id.llProvinceList;
      LinearLayout llProvinceList = ViewBindings.findChildViewById(rootView, id);
      if (llProvinceList == null) {
        break missingId;
      }

      id = R.id.map;
      ChinaMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.svProvince;
      ScrollView svProvince = ViewBindings.findChildViewById(rootView, id);
      if (svProvince == null) {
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

      // Reached only after all nine lookups succeed. The cast requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new ItemAreaChartSmallBinding((ConstraintLayout) rootView, chartInfoContainer,
          llProvinceList, map, svProvince, tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle,
          tvChartValueSecondTitle, tvChartValueTitle);
    }
    // Converts the id left from the failed step into its resource name, so the message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

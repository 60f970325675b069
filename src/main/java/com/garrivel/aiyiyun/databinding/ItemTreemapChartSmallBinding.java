/*
 * Inflates item_treemap_chart_small, or binds a view already inflated from it, and holds typed
 * references to its ConstraintLayout root, two nested ConstraintLayouts, a TreemapView and five
 * TextViews. Control always passes through bind, which checks the eight child IDs in a fixed order
 * and constructs the binding only when all are present. The two inflate overloads differ only in
 * whether a parent supplies layout params and whether the new view is added to it.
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

import com.norlalor.view.TreemapView;
import com.garrivel.aiyiyun.R;

public final class ItemTreemapChartSmallBinding implements ViewBinding {
  /**
   * Held privately; getRoot hands back the same ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chartInfoContainer;

  @NonNull
  public final ConstraintLayout rlTreemapContainer;

  @NonNull
  public final TreemapView treemapView;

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
   * Takes views that have already been checked for null, so it does no checks of its own.
   */
  private ItemTreemapChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartInfoContainer, @NonNull ConstraintLayout rlTreemapContainer,
      @NonNull TreemapView treemapView, @NonNull TextView tvChartSubSecondTitle,
      @NonNull TextView tvChartSubTitle, @NonNull TextView tvChartTitle,
      @NonNull TextView tvChartValueSecondTitle, @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.chartInfoContainer = chartInfoContainer;
    this.rlTreemapContainer = rlTreemapContainer;
    this.treemapView = treemapView;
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
  public static ItemTreemapChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the returned root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTreemapChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; when attachToParent is true, the view is added by the
    // addView below instead, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_treemap_chart_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTreemapChartSmallBinding bind(@NonNull View rootView) {
    // Look up each child view in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup skip the constructor with id still set, so the
    // single throw below serves all eight views.
    missingId: {
      // This order decides which view is reported when several are absent: if chartInfoContainer
      // and tvChartTitle are both missing, only chartInfoContainer is named.
      id = R.id.chartInfoContainer;
      ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoContainer == null) {
        break missingId;
      }

      id = R.id.rlTreemapContainer;
      ConstraintLayout rlTreemapContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlTreemapContainer == null) {
        break missingId;
      }

      id = R.id.treemapView;
      TreemapView treemapView = ViewBindings.findChildViewById(rootView, id);
      if (treemapView == null) {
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

      // A root view that is not a ConstraintLayout fails this cast with ClassCastException, even
      // when all children were found.
      return new ItemTreemapChartSmallBinding((ConstraintLayout) rootView, chartInfoContainer,
          rlTreemapContainer, treemapView, tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle,
          tvChartValueSecondTitle, tvChartValueTitle);
    }
    // This yields the full resource name for the message, for example
    // "com.garrivel.aiyiyun:id/tvChartTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, bind never returns null; a layout without one of these IDs surfaces
    // as this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

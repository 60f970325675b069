/*
 * Holds typed references to the views of the item_sankey_chart_small layout: a ConstraintLayout
 * root with two nested ConstraintLayouts, a SankeyView and five TextViews. inflate creates the
 * tree and passes the root to bind. bind looks up all eight ids in order. It constructs the
 * binding only when every one is found and otherwise throws NullPointerException with the first
 * missing id's resource name. Every field of a built instance therefore refers to an existing view
 * under the root.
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

import com.norlalor.views.SankeyView;
import com.garrivel.aiyiyun.R;

public final class ItemSankeyChartSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both nested containers are ConstraintLayouts found under the root; neither is the root itself,
   * which stays private behind getRoot.
   */
  @NonNull
  public final ConstraintLayout chartInfoContainer;

  @NonNull
  public final ConstraintLayout rlTreemapContainer;

  @NonNull
  public final SankeyView sankeyView;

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
   * The parameters mirror bind's lookup order. Because five of them are TextViews, the types alone
   * would not catch two of them being swapped.
   */
  private ItemSankeyChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartInfoContainer,
      @NonNull ConstraintLayout rlTreemapContainer, @NonNull SankeyView sankeyView,
      @NonNull TextView tvChartSubSecondTitle, @NonNull TextView tvChartSubTitle,
      @NonNull TextView tvChartTitle, @NonNull TextView tvChartValueSecondTitle,
      @NonNull TextView tvChartValueTitle) {
    this.rootView = rootView;
    this.chartInfoContainer = chartInfoContainer;
    this.rlTreemapContainer = rlTreemapContainer;
    this.sankeyView = sankeyView;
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
  public static ItemSankeyChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSankeyChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the result is the item root. addView below attaches it
    // when requested, and a null parent then fails.
    View root = inflater.inflate(R.layout.item_sankey_chart_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSankeyChartSmallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each lookup overwrites id before searching. A break therefore leaves id pointing at the view
    // that was not found, and later ids are never checked.
    missingId: {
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

      // The found view is assigned to SankeyView. A view with this id but of another class causes
      // a ClassCastException rather than the missing-view message.
      id = R.id.sankeyView;
      SankeyView sankeyView = ViewBindings.findChildViewById(rootView, id);
      if (sankeyView == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout. The argument order must
      // match the constructor's parameters.
      return new ItemSankeyChartSmallBinding((ConstraintLayout) rootView, chartInfoContainer,
          rlTreemapContainer, sankeyView, tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle,
          tvChartValueSecondTitle, tvChartValueTitle);
    }
    // getResourceName turns the int id into a readable name for the exception message, e.g. a
    // missing tvChartTitle is reported by name after chartInfoContainer through tvChartSubTitle
    // were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the item_treemap_chart layout, or wraps a view already inflated from it, and keeps
 * typed references to its ConstraintLayout root and five descendants, one of them a TreemapView.
 * Both inflate overloads end in bind, so every route to an instance runs the same ID lookups and
 * either returns a binding with all fields set or throws. The fields are final and set once in the
 * private constructor, so a binding never changes which views it points to.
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

import com.norlalor.view.TreemapView;
import com.garrivel.aiyiyun.R;

public final class ItemTreemapChartBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTableContainer;

  @NonNull
  public final ConstraintLayout rlTreemapContainer;

  @NonNull
  public final View tableDivider;

  @NonNull
  public final TreemapView treemapView;

  @NonNull
  public final TextView tvChartTitle;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private ItemTreemapChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTableContainer, @NonNull ConstraintLayout rlTreemapContainer,
      @NonNull View tableDivider, @NonNull TreemapView treemapView,
      @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.llTableContainer = llTableContainer;
    this.rlTreemapContainer = rlTreemapContainer;
    this.tableDivider = tableDivider;
    this.treemapView = treemapView;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTreemapChartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTreemapChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so its layout params apply to the root, and
    // attaching is done by addView below; attachToParent true with a null parent fails at that
    // call.
    View root = inflater.inflate(R.layout.item_treemap_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTreemapChartBinding bind(@NonNull View rootView) {
    // Look up each child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      id = R.id.rlTreemapContainer;
      ConstraintLayout rlTreemapContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlTreemapContainer == null) {
        break missingId;
      }

      id = R.id.tableDivider;
      View tableDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableDivider == null) {
        break missingId;
      }

      id = R.id.treemapView;
      TreemapView treemapView = ViewBindings.findChildViewById(rootView, id);
      if (treemapView == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTreemapChartBinding((ConstraintLayout) rootView, llTableContainer,
          rlTreemapContainer, tableDivider, treemapView, tvChartTitle);
    }
    // Reached only by a break, with id left at the lookup that failed, for example
    // R.id.tableDivider when both containers were found but the divider was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

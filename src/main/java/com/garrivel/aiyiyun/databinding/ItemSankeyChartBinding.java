/*
 * Binds the item_sankey_chart layout: a LinearLayout root holding an inner LinearLayout, a
 * SankeyView and a TextView. inflate passes the new root to bind. bind finds the three children in
 * a fixed order and builds the binding only if all are present; otherwise it throws, naming the
 * first one missing.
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

import com.norlalor.views.SankeyView;
import com.garrivel.aiyiyun.R;

public final class ItemSankeyChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found by id under the root; it is distinct from the root, which getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llTableContainer;

  @NonNull
  public final SankeyView sankeyView;

  @NonNull
  public final TextView tvChartTitle;

  private ItemSankeyChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTableContainer, @NonNull SankeyView sankeyView,
      @NonNull TextView tvChartTitle) {
    this.rootView = rootView;
    this.llTableContainer = llTableContainer;
    this.sankeyView = sankeyView;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSankeyChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSankeyChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attachment is a separate addView
    // step that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sankey_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSankeyChartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break jumps to the throw with id left at the failed lookup. Success leaves only through
    // the return.
    missingId: {
      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      // SankeyView is a custom view type, and the lookup result is assigned to it. If the view
      // with this id has another class, a ClassCastException is thrown here, not the missing-id
      // exception.
      id = R.id.sankeyView;
      SankeyView sankeyView = ViewBindings.findChildViewById(rootView, id);
      if (sankeyView == null) {
        break missingId;
      }

      id = R.id.tvChartTitle;
      TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; otherwise this cast throws.
      return new ItemSankeyChartBinding((LinearLayout) rootView, llTableContainer, sankeyView,
          tvChartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_pacs_series layout, a LinearLayout root with four TextViews and a Button, in a
 * holder of typed, final references. The inflate overloads and bind share one path: inflate
 * creates the view tree, and bind looks each child up by id. bind either returns the holder or
 * throws a NullPointerException for the first id not found.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPacsSeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camelCase, but the layout ids they come from are snake_case (tv_date, tv_desc,
   * tv_modality, tv_num, view_btn). Renaming an id in the layout means editing the matching R.id
   * reference in bind.
   */
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvModality;

  @NonNull
  public final TextView tvNum;

  /**
   * Typed as Button, so the view under view_btn must be a Button or subclass. Otherwise, bind
   * throws ClassCastException at the assignment.
   */
  @NonNull
  public final Button viewBtn;

  private ItemPacsSeriesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvDesc, @NonNull TextView tvModality, @NonNull TextView tvNum,
      @NonNull Button viewBtn) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDesc = tvDesc;
    this.tvModality = tvModality;
    this.tvNum = tvNum;
    this.viewBtn = viewBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root get no LayoutParams, and the view
   * is returned unattached.
   */
  @NonNull
  public static ItemPacsSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is never passed to the inflater. With true, addView attaches the root, and a
   * null parent then throws NullPointerException.
   */
  @NonNull
  public static ItemPacsSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pacs_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPacsSeriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order follows the ids alphabetically. If tv_num and view_btn are both missing, the
    // search stops at tv_num.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_modality;
      TextView tvModality = ViewBindings.findChildViewById(rootView, id);
      if (tvModality == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.view_btn;
      Button viewBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewBtn == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a root of another type throws
      // ClassCastException only once all five views were found.
      return new ItemPacsSeriesBinding((LinearLayout) rootView, tvDate, tvDesc, tvModality, tvNum,
          viewBtn);
    }
    // The message names the first missing view in check order, e.g.
    // "com.garrivel.aiyiyun:id/view_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

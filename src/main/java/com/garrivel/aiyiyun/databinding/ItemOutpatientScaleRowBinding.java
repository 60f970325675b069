/*
 * Binds the item_outpatient_scale_row layout, a LinearLayout root with two TextViews. inflate
 * hands the inflated root to bind, which looks up both children and builds the holder; a missing
 * one stops binding with a NullPointerException naming it.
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

public final class ItemOutpatientScaleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvScaleName;

  @NonNull
  public final TextView tvScaleScore;

  /**
   * Private; bind supplies both views after checking them for null.
   */
  private ItemOutpatientScaleRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvScaleName, @NonNull TextView tvScaleScore) {
    this.rootView = rootView;
    this.tvScaleName = tvScaleName;
    this.tvScaleScore = tvScaleScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutpatientScaleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the row comes back detached, with LayoutParams left to whoever adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutpatientScaleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_outpatient_scale_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutpatientScaleRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error below.
    int id;
    missingId: {
      // tv_scale_name is checked before tv_scale_score; with both absent, only tv_scale_name is
      // reported.
      id = R.id.tv_scale_name;
      TextView tvScaleName = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleName == null) {
        break missingId;
      }

      id = R.id.tv_scale_score;
      TextView tvScaleScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleScore == null) {
        break missingId;
      }

      return new ItemOutpatientScaleRowBinding((LinearLayout) rootView, tvScaleName, tvScaleScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

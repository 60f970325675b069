/*
 * Inflates item_window_scale, or binds a view already inflated from it, and holds typed references
 * to its ConstraintLayout root and six TextViews. Both inflate overloads funnel into bind, which
 * looks up each TextView by ID in a fixed order and builds the binding only when every one is
 * present. The result is immutable: its final fields are set once in the private constructor.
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

import com.garrivel.aiyiyun.R;

public final class ItemWindowScaleBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFilledBadge;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRequired;

  @NonNull
  public final TextView tvScaleName;

  @NonNull
  public final TextView tvScaleType;

  @NonNull
  public final TextView tvScore;

  /**
   * Reached only after bind has found all six TextViews.
   */
  private ItemWindowScaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFilledBadge, @NonNull TextView tvRecordTime,
      @NonNull TextView tvRequired, @NonNull TextView tvScaleName, @NonNull TextView tvScaleType,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.tvFilledBadge = tvFilledBadge;
    this.tvRecordTime = tvRecordTime;
    this.tvRequired = tvRequired;
    this.tvScaleName = tvScaleName;
    this.tvScaleType = tvScaleType;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWindowScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the view is neither attached nor given
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWindowScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes to the inflater only for layout params; addView below does the attaching and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_window_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWindowScaleBinding bind(@NonNull View rootView) {
    // Look up each child view in turn; the first missing one is reported by its ID.
    int id;
    // The label lets any null lookup leave the block with id set to that lookup's ID, skipping the
    // constructor.
    missingId: {
      // tv_filled_badge is checked first, so it is the one reported when it and any later view are
      // both missing.
      id = R.id.tv_filled_badge;
      TextView tvFilledBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFilledBadge == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_required;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tv_scale_name;
      TextView tvScaleName = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleName == null) {
        break missingId;
      }

      id = R.id.tv_scale_type;
      TextView tvScaleType = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleType == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemWindowScaleBinding((ConstraintLayout) rootView, tvFilledBadge, tvRecordTime,
          tvRequired, tvScaleName, tvScaleType, tvScore);
    }
    // For example, this gives "com.garrivel.aiyiyun:id/tv_score" when the score view is the first one
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

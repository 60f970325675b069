/*
 * Holds typed references to the views of the item_ring_data layout: a ConstraintLayout root with a
 * MultiRingProgressView and ten TextViews. Both inflate overloads create the tree and pass its
 * root to bind. bind resolves all eleven ids in a fixed order and stops at the first absent one,
 * throwing NullPointerException with that id's resource name. Because the constructor is private
 * and bind calls it only after every lookup succeeds, no field of an instance is ever null.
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

import com.norlalor.views.MultiRingProgressView;
import com.garrivel.aiyiyun.R;

public final class ItemRingDataBinding implements ViewBinding {
  /**
   * Not a public field; callers get it from getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MultiRingProgressView ringProgress;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final TextView tvActivityUnit;

  @NonNull
  public final TextView tvActivityValue;

  @NonNull
  public final TextView tvCompleteValue;

  @NonNull
  public final TextView tvExerciseTitle;

  @NonNull
  public final TextView tvExerciseUnit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStandTitle;

  @NonNull
  public final TextView tvStandUnit;

  @NonNull
  public final TextView tvStandValue;

  /**
   * Eleven view arguments follow the root, in the same order bind finds them. Adding a view to the
   * layout means extending the lookups in bind, this parameter list and the call at the end of
   * bind together.
   */
  private ItemRingDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull MultiRingProgressView ringProgress, @NonNull TextView tvActivityTitle,
      @NonNull TextView tvActivityUnit, @NonNull TextView tvActivityValue,
      @NonNull TextView tvCompleteValue, @NonNull TextView tvExerciseTitle,
      @NonNull TextView tvExerciseUnit, @NonNull TextView tvName, @NonNull TextView tvStandTitle,
      @NonNull TextView tvStandUnit, @NonNull TextView tvStandValue) {
    this.rootView = rootView;
    this.ringProgress = ringProgress;
    this.tvActivityTitle = tvActivityTitle;
    this.tvActivityUnit = tvActivityUnit;
    this.tvActivityValue = tvActivityValue;
    this.tvCompleteValue = tvCompleteValue;
    this.tvExerciseTitle = tvExerciseTitle;
    this.tvExerciseUnit = tvExerciseUnit;
    this.tvName = tvName;
    this.tvStandTitle = tvStandTitle;
    this.tvStandUnit = tvStandUnit;
    this.tvStandValue = tvStandValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRingDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so bind receives the item root. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_ring_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRingDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom, and each break skips the rest. If, say, tv_complete_value and
    // tv_stand_unit are both absent, only tv_complete_value is reported, because it is searched
    // first.
    missingId: {
      // The ring view is checked first; if it is missing, none of the ten TextViews are looked up.
      id = R.id.ringProgress;
      MultiRingProgressView ringProgress = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress == null) {
        break missingId;
      }

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      id = R.id.tv_activity_unit;
      TextView tvActivityUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityUnit == null) {
        break missingId;
      }

      id = R.id.tv_activity_value;
      TextView tvActivityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityValue == null) {
        break missingId;
      }

      id = R.id.tv_complete_value;
      TextView tvCompleteValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteValue == null) {
        break missingId;
      }

      id = R.id.tv_exercise_title;
      TextView tvExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_exercise_unit;
      TextView tvExerciseUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseUnit == null) {
        break missingId;
      }

      // tv_name is searched only under this root, so a view with the same id elsewhere in the
      // window is not picked up.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_stand_title;
      TextView tvStandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStandTitle == null) {
        break missingId;
      }

      id = R.id.tv_stand_unit;
      TextView tvStandUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStandUnit == null) {
        break missingId;
      }

      id = R.id.tv_stand_value;
      TextView tvStandValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStandValue == null) {
        break missingId;
      }

      // Arguments must match the constructor's order exactly. Since ten of them share the TextView
      // type, a swap would compile and bind the wrong views silently. A non-ConstraintLayout root
      // throws ClassCastException.
      return new ItemRingDataBinding((ConstraintLayout) rootView, ringProgress, tvActivityTitle,
          tvActivityUnit, tvActivityValue, tvCompleteValue, tvExerciseTitle, tvExerciseUnit, tvName,
          tvStandTitle, tvStandUnit, tvStandValue);
    }
    // Reached only through a break, so id is the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

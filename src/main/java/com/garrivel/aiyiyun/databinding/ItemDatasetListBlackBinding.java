/*
 * Binds the item_dataset_list_black layout: a ConstraintLayout root that holds six nested
 * ConstraintLayout containers and thirteen TextViews. Both inflate overloads create the tree and
 * hand it to bind, which resolves the nineteen child ids one after another. bind throws on the
 * first id it cannot find, or else passes every view to the private constructor. The result never
 * changes after that: each field is final and set once, and getRoot exposes the root so it can be
 * attached to a parent.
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

public final class ItemDatasetListBlackBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, the single accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container fields are typed as ConstraintLayout, so the layout must declare these ids on
   * ConstraintLayout elements, or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout activityContainer;

  @NonNull
  public final ConstraintLayout dataRow;

  @NonNull
  public final ConstraintLayout exerciseContainer;

  @NonNull
  public final ConstraintLayout leftContent;

  @NonNull
  public final ConstraintLayout rightStatusContainer;

  @NonNull
  public final ConstraintLayout standContainer;

  @NonNull
  public final TextView tvActivityValue;

  @NonNull
  public final TextView tvApplyStatus;

  @NonNull
  public final TextView tvDeptName;

  @NonNull
  public final TextView tvDot1;

  @NonNull
  public final TextView tvDot2;

  @NonNull
  public final TextView tvExerciseLabel;

  @NonNull
  public final TextView tvFemaleNum;

  @NonNull
  public final TextView tvFemaleValue;

  @NonNull
  public final TextView tvMaleNum;

  @NonNull
  public final TextView tvMaleValue;

  @NonNull
  public final TextView tvStandLabel;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalText;

  /**
   * The constructor is private, so bind is the only source of instances, and bind calls it only
   * once no argument is null.
   */
  private ItemDatasetListBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityContainer, @NonNull ConstraintLayout dataRow,
      @NonNull ConstraintLayout exerciseContainer, @NonNull ConstraintLayout leftContent,
      @NonNull ConstraintLayout rightStatusContainer, @NonNull ConstraintLayout standContainer,
      @NonNull TextView tvActivityValue, @NonNull TextView tvApplyStatus,
      @NonNull TextView tvDeptName, @NonNull TextView tvDot1, @NonNull TextView tvDot2,
      @NonNull TextView tvExerciseLabel, @NonNull TextView tvFemaleNum,
      @NonNull TextView tvFemaleValue, @NonNull TextView tvMaleNum, @NonNull TextView tvMaleValue,
      @NonNull TextView tvStandLabel, @NonNull TextView tvTotal, @NonNull TextView tvTotalText) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.dataRow = dataRow;
    this.exerciseContainer = exerciseContainer;
    this.leftContent = leftContent;
    this.rightStatusContainer = rightStatusContainer;
    this.standContainer = standContainer;
    this.tvActivityValue = tvActivityValue;
    this.tvApplyStatus = tvApplyStatus;
    this.tvDeptName = tvDeptName;
    this.tvDot1 = tvDot1;
    this.tvDot2 = tvDot2;
    this.tvExerciseLabel = tvExerciseLabel;
    this.tvFemaleNum = tvFemaleNum;
    this.tvFemaleValue = tvFemaleValue;
    this.tvMaleNum = tvMaleNum;
    this.tvMaleValue = tvMaleValue;
    this.tvStandLabel = tvStandLabel;
    this.tvTotal = tvTotal;
    this.tvTotalText = tvTotalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind cast to ConstraintLayout; this is the view to attach to a
    // parent.
    return rootView;
  }

  @NonNull
  public static ItemDatasetListBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to derive layout params from, so the root's
    // layout attributes do not become LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetListBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params; because attach is false, the call returns the
    // inflated root itself, which is the view bind has to inspect.
    View root = inflater.inflate(R.layout.item_dataset_list_black, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetListBlackBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Each step assigns id before searching, so an early exit leaves id naming the view that was
    // not found. The lookups run in the written order, so the first absent id is the one reported
    // even if later ones are also missing.
    missingId: {
      id = R.id.activity_container;
      // findChildViewById is generic, so its result is cast to ConstraintLayout on assignment. A
      // view of another type under this id throws ClassCastException before the null check is
      // reached.
      ConstraintLayout activityContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityContainer == null) {
        break missingId;
      }

      id = R.id.data_row;
      ConstraintLayout dataRow = ViewBindings.findChildViewById(rootView, id);
      if (dataRow == null) {
        break missingId;
      }

      id = R.id.exercise_container;
      ConstraintLayout exerciseContainer = ViewBindings.findChildViewById(rootView, id);
      if (exerciseContainer == null) {
        break missingId;
      }

      id = R.id.left_content;
      ConstraintLayout leftContent = ViewBindings.findChildViewById(rootView, id);
      if (leftContent == null) {
        break missingId;
      }

      id = R.id.right_status_container;
      ConstraintLayout rightStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightStatusContainer == null) {
        break missingId;
      }

      id = R.id.stand_container;
      ConstraintLayout standContainer = ViewBindings.findChildViewById(rootView, id);
      if (standContainer == null) {
        break missingId;
      }

      // From here on the lookups are typed as TextView, and the same cast on assignment applies to
      // each.
      id = R.id.tv_activity_value;
      TextView tvActivityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityValue == null) {
        break missingId;
      }

      id = R.id.tv_apply_status;
      TextView tvApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyStatus == null) {
        break missingId;
      }

      id = R.id.tv_dept_name;
      TextView tvDeptName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeptName == null) {
        break missingId;
      }

      id = R.id.tv_dot1;
      TextView tvDot1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDot1 == null) {
        break missingId;
      }

      id = R.id.tv_dot2;
      TextView tvDot2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDot2 == null) {
        break missingId;
      }

      id = R.id.tv_exercise_label;
      TextView tvExerciseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseLabel == null) {
        break missingId;
      }

      id = R.id.tv_female_num;
      TextView tvFemaleNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFemaleNum == null) {
        break missingId;
      }

      id = R.id.tv_female_value;
      TextView tvFemaleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFemaleValue == null) {
        break missingId;
      }

      id = R.id.tv_male_num;
      TextView tvMaleNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMaleNum == null) {
        break missingId;
      }

      id = R.id.tv_male_value;
      TextView tvMaleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMaleValue == null) {
        break missingId;
      }

      id = R.id.tv_stand_label;
      TextView tvStandLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStandLabel == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_text;
      TextView tvTotalText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalText == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root cast is the last check, so a
      // root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemDatasetListBlackBinding((ConstraintLayout) rootView, activityContainer,
          dataRow, exerciseContainer, leftContent, rightStatusContainer, standContainer,
          tvActivityValue, tvApplyStatus, tvDeptName, tvDot1, tvDot2, tvExerciseLabel, tvFemaleNum,
          tvFemaleValue, tvMaleNum, tvMaleValue, tvStandLabel, tvTotal, tvTotalText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, a
    // missing data_row is reported by that readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The mismatch between layout and binding surfaces here at bind time, not later when a field
    // would be dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_scale_record layout, which has five TextView children under a ConstraintLayout
 * root. inflate produces the view and passes it to bind. bind finds each child in a fixed order
 * and builds the binding, or throws naming the first missing ID.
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

public final class ItemScaleRecordBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvPatientIndex;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvReporter;

  @NonNull
  public final TextView tvScaleName;

  /**
   * Private; bind supplies all five children only after each lookup succeeded.
   */
  private ItemScaleRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvGrade,
      @NonNull TextView tvPatientIndex, @NonNull TextView tvRecordTime,
      @NonNull TextView tvReporter, @NonNull TextView tvScaleName) {
    this.rootView = rootView;
    this.tvGrade = tvGrade;
    this.tvPatientIndex = tvPatientIndex;
    this.tvRecordTime = tvRecordTime;
    this.tvReporter = tvReporter;
    this.tvScaleName = tvScaleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScaleRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScaleRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_scale_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScaleRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, so on a break it identifies the absent view.
    missingId: {
      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_patient_index;
      TextView tvPatientIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientIndex == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_reporter;
      TextView tvReporter = ViewBindings.findChildViewById(rootView, id);
      if (tvReporter == null) {
        break missingId;
      }

      id = R.id.tv_scale_name;
      TextView tvScaleName = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleName == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with a ClassCastException for any other root
      // type.
      return new ItemScaleRecordBinding((ConstraintLayout) rootView, tvGrade, tvPatientIndex,
          tvRecordTime, tvReporter, tvScaleName);
    }
    // For example, a missing tv_record_time stops the sequence after tv_grade and
    // tv_patient_index, and the message names tv_record_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

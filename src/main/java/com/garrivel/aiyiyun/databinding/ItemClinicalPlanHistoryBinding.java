/*
 * Holds typed references to the six text views of one clinical plan history row, covering channel,
 * doctor, patient, patient toggle, plan and time. The root is a LinearLayout. inflate inflates the
 * row and calls bind, and bind resolves each child id in order. If any child is missing, bind
 * throws a NullPointerException that names it.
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

public final class ItemClinicalPlanHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvDoctor;

  @NonNull
  public final TextView tvPatient;

  @NonNull
  public final TextView tvPatientToggle;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvTime;

  /**
   * Private; bind is the sole caller and passes only views that were found.
   */
  private ItemClinicalPlanHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvChannel, @NonNull TextView tvDoctor, @NonNull TextView tvPatient,
      @NonNull TextView tvPatientToggle, @NonNull TextView tvPlan, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvChannel = tvChannel;
    this.tvDoctor = tvDoctor;
    this.tvPatient = tvPatient;
    this.tvPatientToggle = tvPatientToggle;
    this.tvPlan = tvPlan;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClinicalPlanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClinicalPlanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, so bind receives the row rather
    // than the parent; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_clinical_plan_history, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClinicalPlanHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if tv_patient is missing, tv_patient_toggle,
    // tv_plan and tv_time are never searched, and the error names tv_patient.
    missingId: {
      id = R.id.tv_channel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_doctor;
      TextView tvDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctor == null) {
        break missingId;
      }

      id = R.id.tv_patient;
      TextView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tv_patient_toggle;
      TextView tvPatientToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientToggle == null) {
        break missingId;
      }

      id = R.id.tv_plan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all six children are found; a different root
      // type throws ClassCastException.
      return new ItemClinicalPlanHistoryBinding((LinearLayout) rootView, tvChannel, tvDoctor,
          tvPatient, tvPatientToggle, tvPlan, tvTime);
    }
    // Reports the missing view by resource name, not by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_patient_more layout, a ConstraintLayout root that holds a plain View divider
 * and two TextViews, tvJoinTrial and tvSendPatient. Inflation goes through bind, which looks up
 * the three ids in order. bind returns a binding only if all three are present and otherwise
 * throws with the missing id's resource name.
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

public final class DialogPatientMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available on it without
   * a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvJoinTrial;

  @NonNull
  public final TextView tvSendPatient;

  private DialogPatientMoreBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView tvJoinTrial, @NonNull TextView tvSendPatient) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvJoinTrial = tvJoinTrial;
    this.tvSendPatient = tvSendPatient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPatientMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPatientMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches separately, so bind receives the
    // ConstraintLayout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_patient_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order divider, tv_join_trial, tv_send_patient decides what is reported: if divider and
   * tv_send_patient are both missing, divider is named.
   */
  @NonNull
  public static DialogPatientMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_join_trial;
      TextView tvJoinTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTrial == null) {
        break missingId;
      }

      id = R.id.tv_send_patient;
      TextView tvSendPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvSendPatient == null) {
        break missingId;
      }

      return new DialogPatientMoreBinding((ConstraintLayout) rootView, divider, tvJoinTrial,
          tvSendPatient);
    }
    // id still holds the failed lookup here, because each step assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

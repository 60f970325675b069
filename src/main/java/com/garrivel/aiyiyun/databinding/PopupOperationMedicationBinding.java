/*
 * Binds the views of the medication entry popup: two image buttons, five text inputs and a title,
 * eight in all. inflate always inflates detached, adds the root to the parent only when asked, and
 * hands it to bind. bind looks each view up by id in a fixed order, stops at the first one that is
 * missing and throws naming it, otherwise returns an instance whose fields all refer to views
 * inside the given root.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupOperationMedicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final EditText etDose;

  @NonNull
  public final EditText etDoseUnit;

  @NonNull
  public final EditText etMedicineName;

  @NonNull
  public final EditText etPurpose;

  @NonNull
  public final EditText etRoute;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances exist only after bind has checked every view.
   */
  private PopupOperationMedicationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnOK, @NonNull EditText etDose,
      @NonNull EditText etDoseUnit, @NonNull EditText etMedicineName, @NonNull EditText etPurpose,
      @NonNull EditText etRoute, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.etDose = etDose;
    this.etDoseUnit = etDoseUnit;
    this.etMedicineName = etMedicineName;
    this.etPurpose = etPurpose;
    this.etRoute = etRoute;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOperationMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOperationMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attach is false so the inflater returns
    // the new root for bind. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.popup_operation_medication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOperationMedicationBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on failure it holds exactly the id that was not found.
    int id;
    // The first null result breaks out of this block and skips all later lookups.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.etDose;
      EditText etDose = ViewBindings.findChildViewById(rootView, id);
      if (etDose == null) {
        break missingId;
      }

      id = R.id.etDoseUnit;
      EditText etDoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (etDoseUnit == null) {
        break missingId;
      }

      id = R.id.etMedicineName;
      EditText etMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (etMedicineName == null) {
        break missingId;
      }

      id = R.id.etPurpose;
      EditText etPurpose = ViewBindings.findChildViewById(rootView, id);
      if (etPurpose == null) {
        break missingId;
      }

      id = R.id.etRoute;
      EditText etRoute = ViewBindings.findChildViewById(rootView, id);
      if (etRoute == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views.
      return new PopupOperationMedicationBinding((LinearLayout) rootView, btnClose, btnOK, etDose,
          etDoseUnit, etMedicineName, etPurpose, etRoute, tvTitle);
    }
    // The thrown message names the missing view by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_operation_medication layout, a LinearLayout root with six TextViews exposed as
 * public final fields. inflate turns the layout into views and hands the root to bind, and bind
 * can also be called on a view that is already inflated. bind looks the six children up one by one
 * and stops at the first missing one, so only that id is reported, in a NullPointerException.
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

public final class ItemOperationMedicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMedicationDelete;

  @NonNull
  public final TextView tvMedicationDose;

  @NonNull
  public final TextView tvMedicationEdit;

  @NonNull
  public final TextView tvMedicationName;

  @NonNull
  public final TextView tvMedicationPurpose;

  @NonNull
  public final TextView tvMedicationRoute;

  private ItemOperationMedicationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMedicationDelete, @NonNull TextView tvMedicationDose,
      @NonNull TextView tvMedicationEdit, @NonNull TextView tvMedicationName,
      @NonNull TextView tvMedicationPurpose, @NonNull TextView tvMedicationRoute) {
    this.rootView = rootView;
    this.tvMedicationDelete = tvMedicationDelete;
    this.tvMedicationDose = tvMedicationDose;
    this.tvMedicationEdit = tvMedicationEdit;
    this.tvMedicationName = tvMedicationName;
    this.tvMedicationPurpose = tvMedicationPurpose;
    this.tvMedicationRoute = tvMedicationRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater builds no LayoutParams from the root's layout_ attributes, so
    // a container adding the view later falls back to its defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_operation_medication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationMedicationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error below.
    int id;
    missingId: {
      // The id is stored before each lookup so a break reports this exact view; with
      // tv_medication_delete present and tv_medication_dose absent, the message names
      // tv_medication_dose.
      id = R.id.tv_medication_delete;
      TextView tvMedicationDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicationDelete == null) {
        break missingId;
      }

      id = R.id.tv_medication_dose;
      TextView tvMedicationDose = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicationDose == null) {
        break missingId;
      }

      id = R.id.tv_medication_edit;
      TextView tvMedicationEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicationEdit == null) {
        break missingId;
      }

      id = R.id.tv_medication_name;
      TextView tvMedicationName = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicationName == null) {
        break missingId;
      }

      id = R.id.tv_medication_purpose;
      TextView tvMedicationPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicationPurpose == null) {
        break missingId;
      }

      id = R.id.tv_medication_route;
      TextView tvMedicationRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicationRoute == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind was given something other than a LinearLayout;
      // each lookup above also casts at assignment, so a child of another type with a matching id
      // fails there.
      return new ItemOperationMedicationBinding((LinearLayout) rootView, tvMedicationDelete,
          tvMedicationDose, tvMedicationEdit, tvMedicationName, tvMedicationPurpose,
          tvMedicationRoute);
    }
    // getResourceName turns the int id back into a readable name and throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

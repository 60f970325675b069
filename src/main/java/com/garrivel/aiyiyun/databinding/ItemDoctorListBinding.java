/*
 * Binds item_doctor_list, a ConstraintLayout row with two images, an arrow and a patient avatar,
 * and four text views for disease, hospital, patient info and patient name. inflate creates the
 * row and hands it to bind, which looks up the six children in order and returns a binding only
 * when all are present. Otherwise it throws a NullPointerException naming the first missing ID.
 * Unlike the LinearLayout rows, getRoot here returns a ConstraintLayout.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDoctorListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return that narrower type without a cast at call
   * sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPatientAvatar;

  @NonNull
  public final TextView tvDisease;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvPatientInfo;

  @NonNull
  public final TextView tvPatientName;

  private ItemDoctorListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivPatientAvatar, @NonNull TextView tvDisease,
      @NonNull TextView tvHospital, @NonNull TextView tvPatientInfo,
      @NonNull TextView tvPatientName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivPatientAvatar = ivPatientAvatar;
    this.tvDisease = tvDisease;
    this.tvHospital = tvHospital;
    this.tvPatientInfo = tvPatientInfo;
    this.tvPatientName = tvPatientName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done by the addView below, so a true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_doctor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path, with id still
    // naming the failing view. For example, if tvHospital is missing, ivArrow, ivPatientAvatar and
    // tvDisease are found, then the break leaves id as R.id.tvHospital and the remaining two
    // lookups are skipped.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivPatientAvatar;
      ImageView ivPatientAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPatientAvatar == null) {
        break missingId;
      }

      id = R.id.tvDisease;
      TextView tvDisease = ViewBindings.findChildViewById(rootView, id);
      if (tvDisease == null) {
        break missingId;
      }

      id = R.id.tvHospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tvPatientInfo;
      TextView tvPatientInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientInfo == null) {
        break missingId;
      }

      id = R.id.tvPatientName;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ItemDoctorListBinding((ConstraintLayout) rootView, ivArrow, ivPatientAvatar,
          tvDisease, tvHospital, tvPatientInfo, tvPatientName);
    }
    // The numeric ID is converted to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

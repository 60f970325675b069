/*
 * Binds the item_dataset_approve_list_black layout, a ConstraintLayout row, to eight typed
 * children: two nested ConstraintLayout containers and six text views. Either inflate overload
 * builds the row and hands it to bind, while bind alone serves callers that already hold the root
 * view. bind resolves the children one at a time and returns a binding only when all eight exist.
 * The first absent id in lookup order becomes the exception message, and nothing partially bound
 * is ever returned.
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

public final class ItemDatasetApproveListBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout because the result of findChildViewById is assigned to that type in
   * bind. A view with this id of another type would fail there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout btnContainer;

  @NonNull
  public final ConstraintLayout rightInfoContainer;

  @NonNull
  public final TextView tvApplicantName;

  @NonNull
  public final TextView tvApplyStatus;

  @NonNull
  public final TextView tvDot2;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvTitle;

  private ItemDatasetApproveListBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContainer, @NonNull ConstraintLayout rightInfoContainer,
      @NonNull TextView tvApplicantName, @NonNull TextView tvApplyStatus, @NonNull TextView tvDot2,
      @NonNull TextView tvModuleName, @NonNull TextView tvOwnerName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.rightInfoContainer = rightInfoContainer;
    this.tvApplicantName = tvApplicantName;
    this.tvApplyStatus = tvApplyStatus;
    this.tvDot2 = tvDot2;
    this.tvModuleName = tvModuleName;
    this.tvOwnerName = tvOwnerName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatasetApproveListBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetApproveListBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterward keeps root pointing at the row, since inflate
    // returns parent instead when asked to attach.
    View root = inflater.inflate(R.layout.item_dataset_approve_list_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetApproveListBlackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block ends in a return, so the code after it runs only when one of the eight null checks
    // breaks out for a missing view.
    missingId: {
      id = R.id.btn_container;
      ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.right_info_container;
      ConstraintLayout rightInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_applicant_name;
      TextView tvApplicantName = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicantName == null) {
        break missingId;
      }

      id = R.id.tv_apply_status;
      TextView tvApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyStatus == null) {
        break missingId;
      }

      id = R.id.tv_dot2;
      TextView tvDot2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDot2 == null) {
        break missingId;
      }

      id = R.id.tv_module_name;
      TextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // For example, a root with all eight children yields a binding whose getRoot returns the
      // same object passed in, cast to ConstraintLayout.
      return new ItemDatasetApproveListBlackBinding((ConstraintLayout) rootView, btnContainer,
          rightInfoContainer, tvApplicantName, tvApplyStatus, tvDot2, tvModuleName, tvOwnerName,
          tvTitle);
    }
    // id still holds the last value assigned, e.g. R.id.tv_dot2 if tv_apply_status was found and
    // tv_dot2 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

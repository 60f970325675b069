/*
 * Binds the item_patient_list_black layout, whose root is a ConstraintLayout, to twelve required
 * children: two nested ConstraintLayouts, nine TextViews and one plain View. Each inflate overload
 * builds the tree and passes it to bind. bind resolves every ID in declaration order and throws a
 * NullPointerException naming the first one missing, so a returned binding has no null fields. It
 * holds references only and sets no text or visibility.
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

public final class ItemPatientListBlackBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is a different object from clPatientInfoRow and rightInfoContainer,
   * although all three are ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout that bind requires separately from the root, so removing this
   * wrapper from the layout makes binding fail even if its children remain.
   */
  @NonNull
  public final ConstraintLayout clPatientInfoRow;

  /**
   * Declared as TextView, so the layout must put a TextView or subclass under iv_status; an
   * ImageView there throws ClassCastException in bind.
   */
  @NonNull
  public final TextView ivStatus;

  /**
   * A second nested ConstraintLayout; bind finds the TextViews by ID from the root, so they are
   * reachable whether or not they sit inside this container.
   */
  @NonNull
  public final ConstraintLayout rightInfoContainer;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvDeptName;

  /**
   * Required like the other TextViews; removing it from the layout makes bind throw.
   */
  @NonNull
  public final TextView tvDot2;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvPatientId;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvSubtype;

  /**
   * Typed as plain View, so any view class under v_divider is accepted and only View methods are
   * available without a cast.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private; bind supplies all twelve checked references, in the same order as the field
   * declarations.
   */
  private ItemPatientListBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPatientInfoRow, @NonNull TextView ivStatus,
      @NonNull ConstraintLayout rightInfoContainer, @NonNull TextView tvAge,
      @NonNull TextView tvComplete, @NonNull TextView tvDeptName, @NonNull TextView tvDot2,
      @NonNull TextView tvGender, @NonNull TextView tvPatientId, @NonNull TextView tvPatientName,
      @NonNull TextView tvSubtype, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clPatientInfoRow = clPatientInfoRow;
    this.ivStatus = ivStatus;
    this.rightInfoContainer = rightInfoContainer;
    this.tvAge = tvAge;
    this.tvComplete = tvComplete;
    this.tvDeptName = tvDeptName;
    this.tvDot2 = tvDot2;
    this.tvGender = tvGender;
    this.tvPatientId = tvPatientId;
    this.tvPatientName = tvPatientName;
    this.tvSubtype = tvSubtype;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientListBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied as LayoutParams; list rows
    // usually need the three-argument overload with their container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientListBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the ConstraintLayout root is returned and cast in bind; parent is
    // used only to create LayoutParams.
    View root = inflater.inflate(R.layout.item_patient_list_black, parent, false);
    // Requires a non-null parent on this path, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientListBlackBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its ID for the error.
    int id;
    missingId: {
      // The lookup order follows the fields, so if cl_patient_info_row and v_divider are both
      // absent, the error names cl_patient_info_row.
      id = R.id.cl_patient_info_row;
      // The generic lookup is cast on assignment, so a view of the wrong class under any of these
      // IDs throws ClassCastException rather than reporting a missing view.
      ConstraintLayout clPatientInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (clPatientInfoRow == null) {
        break missingId;
      }

      id = R.id.iv_status;
      TextView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.right_info_container;
      ConstraintLayout rightInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_dept_name;
      TextView tvDeptName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeptName == null) {
        break missingId;
      }

      id = R.id.tv_dot2;
      TextView tvDot2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDot2 == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_patient_id;
      TextView tvPatientId = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientId == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_subtype;
      TextView tvSubtype = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtype == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout; a different root
      // holding all twelve IDs fails here after every lookup succeeds.
      return new ItemPatientListBlackBinding((ConstraintLayout) rootView, clPatientInfoRow, ivStatus,
          rightInfoContainer, tvAge, tvComplete, tvDeptName, tvDot2, tvGender, tvPatientId,
          tvPatientName, tvSubtype, vDivider);
    }
    // getResourceName yields "package:id/name", so the message reads, for example, "Missing
    // required view with ID: com.garrivel.aiyiyun:id/tv_age".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

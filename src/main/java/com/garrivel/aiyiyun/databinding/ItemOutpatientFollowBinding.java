/*
 * Binds the item_outpatient_follow layout, a ConstraintLayout root with a plain View, a
 * LinearLayout and six TextViews. inflate builds the views and calls bind; bind resolves the eight
 * children by id in a fixed order and builds the holder only if all are present. A missing child
 * ends in a NullPointerException carrying that child's resource name, and a child of the wrong
 * type ends in a ClassCastException at its lookup.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemOutpatientFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view type carrying divider_scale is accepted without a cast
   * failure.
   */
  @NonNull
  public final View dividerScale;

  @NonNull
  public final LinearLayout llScaleRows;

  @NonNull
  public final TextView tvAppointInfo;

  @NonNull
  public final TextView tvAppointStatus;

  @NonNull
  public final TextView tvCheckinTime;

  @NonNull
  public final TextView tvPatientIndex;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvWindowTitle;

  /**
   * Private; only bind calls it, with eight non-null views.
   */
  private ItemOutpatientFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerScale, @NonNull LinearLayout llScaleRows,
      @NonNull TextView tvAppointInfo, @NonNull TextView tvAppointStatus,
      @NonNull TextView tvCheckinTime, @NonNull TextView tvPatientIndex,
      @NonNull TextView tvPatientName, @NonNull TextView tvWindowTitle) {
    this.rootView = rootView;
    this.dividerScale = dividerScale;
    this.llScaleRows = llScaleRows;
    this.tvAppointInfo = tvAppointInfo;
    this.tvAppointStatus = tvAppointStatus;
    this.tvCheckinTime = tvCheckinTime;
    this.tvPatientIndex = tvPatientIndex;
    this.tvPatientName = tvPatientName;
    this.tvWindowTitle = tvWindowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutpatientFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the root comes back with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutpatientFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; parent is used only for LayoutParams
    // here, and the addView below needs it non-null when attaching.
    View root = inflater.inflate(R.layout.item_outpatient_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutpatientFollowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error below.
    int id;
    missingId: {
      // divider_scale is checked first, so if it and any later view are absent, divider_scale is
      // the one reported.
      id = R.id.divider_scale;
      View dividerScale = ViewBindings.findChildViewById(rootView, id);
      if (dividerScale == null) {
        break missingId;
      }

      id = R.id.ll_scale_rows;
      // llScaleRows is only found and stored; bind adds no rows to it.
      LinearLayout llScaleRows = ViewBindings.findChildViewById(rootView, id);
      if (llScaleRows == null) {
        break missingId;
      }

      id = R.id.tv_appoint_info;
      TextView tvAppointInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointInfo == null) {
        break missingId;
      }

      id = R.id.tv_appoint_status;
      TextView tvAppointStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointStatus == null) {
        break missingId;
      }

      id = R.id.tv_checkin_time;
      TextView tvCheckinTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinTime == null) {
        break missingId;
      }

      id = R.id.tv_patient_index;
      TextView tvPatientIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientIndex == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_window_title;
      TextView tvWindowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWindowTitle == null) {
        break missingId;
      }

      // Root cast to ConstraintLayout; a root of another type throws ClassCastException here,
      // after all eight lookups have passed.
      return new ItemOutpatientFollowBinding((ConstraintLayout) rootView, dividerScale, llScaleRows,
          tvAppointInfo, tvAppointStatus, tvCheckinTime, tvPatientIndex, tvPatientName,
          tvWindowTitle);
    }
    // getResourceName maps the int back to a package:id/entry name and throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

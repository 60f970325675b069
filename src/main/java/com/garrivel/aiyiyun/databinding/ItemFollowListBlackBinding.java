/*
 * Gives typed access to the item_follow_list_black layout, whose ConstraintLayout root holds
 * seventeen bound children: two nested ConstraintLayout containers, two Buttons, two ImageViews
 * and eleven TextViews. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves each child by id in the order of the field declarations and builds the binding only
 * when every lookup succeeds. It can also be called directly on a view of this layout that was
 * inflated elsewhere.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemFollowListBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view carrying btn_container must be one, or bind fails with
   * ClassCastException; rightInfoContainer is bound under the same rule.
   */
  @NonNull
  public final ConstraintLayout btnContainer;

  /**
   * Declared as Button, a narrower type than TextView, so the layout must put btn_done and
   * btn_reserve on a Button or a subclass of it.
   */
  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnReserve;

  @NonNull
  public final ConstraintLayout rightInfoContainer;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvDeptName;

  @NonNull
  public final TextView tvDot1;

  @NonNull
  public final TextView tvDot2;

  /**
   * Holds an ImageView, so bind casts the view with id tv_female_img to ImageView and fails if it
   * is another class; tvMaleImg is handled the same way.
   */
  @NonNull
  public final ImageView tvFemaleImg;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvLastFollowDate;

  @NonNull
  public final TextView tvLastFollowStage;

  @NonNull
  public final ImageView tvMaleImg;

  @NonNull
  public final TextView tvPatientId;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvWindowperiod;

  private ItemFollowListBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContainer, @NonNull Button btnDone, @NonNull Button btnReserve,
      @NonNull ConstraintLayout rightInfoContainer, @NonNull TextView tvAge,
      @NonNull TextView tvDeptName, @NonNull TextView tvDot1, @NonNull TextView tvDot2,
      @NonNull ImageView tvFemaleImg, @NonNull TextView tvFollowStatus, @NonNull TextView tvGender,
      @NonNull TextView tvLastFollowDate, @NonNull TextView tvLastFollowStage,
      @NonNull ImageView tvMaleImg, @NonNull TextView tvPatientId, @NonNull TextView tvPatientName,
      @NonNull TextView tvWindowperiod) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.btnDone = btnDone;
    this.btnReserve = btnReserve;
    this.rightInfoContainer = rightInfoContainer;
    this.tvAge = tvAge;
    this.tvDeptName = tvDeptName;
    this.tvDot1 = tvDot1;
    this.tvDot2 = tvDot2;
    this.tvFemaleImg = tvFemaleImg;
    this.tvFollowStatus = tvFollowStatus;
    this.tvGender = tvGender;
    this.tvLastFollowDate = tvLastFollowDate;
    this.tvLastFollowStage = tvLastFollowStage;
    this.tvMaleImg = tvMaleImg;
    this.tvPatientId = tvPatientId;
    this.tvPatientName = tvPatientName;
    this.tvWindowperiod = tvWindowperiod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowListBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowListBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params fitting it. Adding it happens in
    // the next step, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_follow_list_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, not some ancestor holding it, since the root is cast
   * to ConstraintLayout and the children are looked up under it.
   */
  @NonNull
  public static ItemFollowListBlackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seventeen lookups run in field order, and each failure jumps past the return with id
    // still set to the id that was not found.
    missingId: {
      id = R.id.btn_container;
      ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_reserve;
      Button btnReserve = ViewBindings.findChildViewById(rootView, id);
      if (btnReserve == null) {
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

      id = R.id.tv_female_img;
      ImageView tvFemaleImg = ViewBindings.findChildViewById(rootView, id);
      if (tvFemaleImg == null) {
        break missingId;
      }

      id = R.id.tv_follow_status;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_last_follow_date;
      TextView tvLastFollowDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastFollowDate == null) {
        break missingId;
      }

      id = R.id.tv_last_follow_stage;
      TextView tvLastFollowStage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastFollowStage == null) {
        break missingId;
      }

      id = R.id.tv_male_img;
      ImageView tvMaleImg = ViewBindings.findChildViewById(rootView, id);
      if (tvMaleImg == null) {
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

      id = R.id.tv_windowperiod;
      TextView tvWindowperiod = ViewBindings.findChildViewById(rootView, id);
      if (tvWindowperiod == null) {
        break missingId;
      }

      // Only reached after all seventeen views were found. Casting rootView here means a root of
      // another class throws ClassCastException, not the missing-id error below.
      return new ItemFollowListBlackBinding((ConstraintLayout) rootView, btnContainer, btnDone,
          btnReserve, rightInfoContainer, tvAge, tvDeptName, tvDot1, tvDot2, tvFemaleImg,
          tvFollowStatus, tvGender, tvLastFollowDate, tvLastFollowStage, tvMaleImg, tvPatientId,
          tvPatientName, tvWindowperiod);
    }
    // Example: a layout lacking tv_dot2 finds the first seven children, breaks at tv_dot2, and
    // throws with that name in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

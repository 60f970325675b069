/*
 * Creates the item_patient_detail_head layout and binds it, a header whose ConstraintLayout root
 * holds fourteen required child views. Both inflate overloads end in bind, which searches for each
 * id in a set order. bind builds the binding only when all fourteen are found; otherwise it
 * throws, naming the first id that is absent. The fields are public and final, so callers reach
 * the views directly, and nothing beyond these references is kept or refreshed.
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

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

/**
 * Each instance wraps exactly one inflated header; reusing it for another root is not possible
 * because every field is final.
 */
public final class ItemPatientDetailHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so only View-level operations such as visibility or background are
   * available without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * A FlexboxLayout, which is a ViewGroup, so callers can add or remove child views in it at run
   * time.
   */
  @NonNull
  public final FlexboxLayout flTags;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivSex;

  /**
   * Declared as TextView, so text setters apply to it directly; bind assigns the lookup result to
   * a TextView local as well.
   */
  @NonNull
  public final TextView ivStatus;

  /**
   * A separate required ConstraintLayout: bind fails if it is absent even when flTags is present.
   */
  @NonNull
  public final ConstraintLayout lyTags;

  @NonNull
  public final TextView tvCenterName;

  @NonNull
  public final TextView tvCourseSummary;

  @NonNull
  public final TextView tvLastUpdate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPatientId;

  @NonNull
  public final TextView tvQueue;

  @NonNull
  public final TextView tvSummaryToggle;

  /**
   * Private, so the fourteen references can only come from bind after each has passed its null
   * check.
   */
  private ItemPatientDetailHeadBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FlexboxLayout flTags, @NonNull ImageView ivArrow, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivSex, @NonNull TextView ivStatus, @NonNull ConstraintLayout lyTags,
      @NonNull TextView tvCenterName, @NonNull TextView tvCourseSummary,
      @NonNull TextView tvLastUpdate, @NonNull TextView tvName, @NonNull TextView tvPatientId,
      @NonNull TextView tvQueue, @NonNull TextView tvSummaryToggle) {
    this.rootView = rootView;
    this.divider = divider;
    this.flTags = flTags;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.ivSex = ivSex;
    this.ivStatus = ivStatus;
    this.lyTags = lyTags;
    this.tvCenterName = tvCenterName;
    this.tvCourseSummary = tvCourseSummary;
    this.tvLastUpdate = tvLastUpdate;
    this.tvName = tvName;
    this.tvPatientId = tvPatientId;
    this.tvQueue = tvQueue;
    this.tvSummaryToggle = tvSummaryToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call so that the binding decides attachment itself; a
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_patient_detail_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailHeadBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.divider;
      // First lookup: if divider is absent, no other id is searched and the message names divider.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_tags;
      FlexboxLayout flTags = ViewBindings.findChildViewById(rootView, id);
      if (flTags == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_sex;
      ImageView ivSex = ViewBindings.findChildViewById(rootView, id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.iv_status;
      // Because the result goes into a TextView local, an iv_status view of another type would
      // fail with ClassCastException instead of the missing-view exception.
      TextView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ly_tags;
      ConstraintLayout lyTags = ViewBindings.findChildViewById(rootView, id);
      if (lyTags == null) {
        break missingId;
      }

      id = R.id.tv_center_name;
      TextView tvCenterName = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterName == null) {
        break missingId;
      }

      id = R.id.tv_course_summary;
      TextView tvCourseSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSummary == null) {
        break missingId;
      }

      id = R.id.tv_last_update;
      TextView tvLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_patient_id;
      TextView tvPatientId = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientId == null) {
        break missingId;
      }

      id = R.id.tv_queue;
      TextView tvQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvQueue == null) {
        break missingId;
      }

      id = R.id.tv_summary_toggle;
      TextView tvSummaryToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryToggle == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the cast still requires the root itself to be a
      // ConstraintLayout.
      return new ItemPatientDetailHeadBinding((ConstraintLayout) rootView, divider, flTags, ivArrow,
          ivAvatar, ivSex, ivStatus, lyTags, tvCenterName, tvCourseSummary, tvLastUpdate, tvName,
          tvPatientId, tvQueue, tvSummaryToggle);
    }
    // id is left at the failing lookup's value, since each step assigns id before searching and
    // breaks right after a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

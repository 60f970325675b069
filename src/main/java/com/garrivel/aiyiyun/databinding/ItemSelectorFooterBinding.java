/*
 * Gives typed access to the item_selector_footer layout: three icons, three text labels and three
 * inner ConstraintLayouts (two of them pairing the clinic-schedule and manage-team icon and text,
 * going by their IDs). inflate creates the tree and delegates to bind. bind treats the root itself
 * as footerContainer and resolves the other nine views by ID. Any missing view ends the lookup
 * with a NullPointerException that names the first absent ID, in the order the lookups run.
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

public final class ItemSelectorFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView and is never looked up by ID, so getRoot() and
   * footerContainer always return the one view.
   */
  @NonNull
  public final ConstraintLayout footerContainer;

  @NonNull
  public final ImageView ivClinicSchedule;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivManageTeam;

  @NonNull
  public final ConstraintLayout lyClinicSchedule;

  @NonNull
  public final ConstraintLayout lyGroup;

  @NonNull
  public final ConstraintLayout lyManageTeam;

  @NonNull
  public final TextView tvClinicSchedule;

  @NonNull
  public final TextView tvDistrictName;

  @NonNull
  public final TextView tvManageTeam;

  private ItemSelectorFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout footerContainer, @NonNull ImageView ivClinicSchedule,
      @NonNull ImageView ivIcon, @NonNull ImageView ivManageTeam,
      @NonNull ConstraintLayout lyClinicSchedule, @NonNull ConstraintLayout lyGroup,
      @NonNull ConstraintLayout lyManageTeam, @NonNull TextView tvClinicSchedule,
      @NonNull TextView tvDistrictName, @NonNull TextView tvManageTeam) {
    this.rootView = rootView;
    this.footerContainer = footerContainer;
    this.ivClinicSchedule = ivClinicSchedule;
    this.ivIcon = ivIcon;
    this.ivManageTeam = ivManageTeam;
    this.lyClinicSchedule = lyClinicSchedule;
    this.lyGroup = lyGroup;
    this.lyManageTeam = lyManageTeam;
    this.tvClinicSchedule = tvClinicSchedule;
    this.tvDistrictName = tvDistrictName;
    this.tvManageTeam = tvManageTeam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root itself. A non-null
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_selector_footer, parent, false);
    // If this is true while parent is null, the next line throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup. Breaking out of this block therefore leaves it at the
    // ID of the view that was not found.
    missingId: {
      // Casting the root here, before any lookup, means a root that is not a ConstraintLayout
      // fails with ClassCastException before any missing-ID check can run.
      ConstraintLayout footerContainer = (ConstraintLayout) rootView;

      id = R.id.iv_clinic_schedule;
      ImageView ivClinicSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivClinicSchedule == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_manage_team;
      ImageView ivManageTeam = ViewBindings.findChildViewById(rootView, id);
      if (ivManageTeam == null) {
        break missingId;
      }

      id = R.id.ly_clinic_schedule;
      ConstraintLayout lyClinicSchedule = ViewBindings.findChildViewById(rootView, id);
      if (lyClinicSchedule == null) {
        break missingId;
      }

      id = R.id.ly_group;
      ConstraintLayout lyGroup = ViewBindings.findChildViewById(rootView, id);
      if (lyGroup == null) {
        break missingId;
      }

      id = R.id.ly_manage_team;
      ConstraintLayout lyManageTeam = ViewBindings.findChildViewById(rootView, id);
      if (lyManageTeam == null) {
        break missingId;
      }

      id = R.id.tv_clinic_schedule;
      TextView tvClinicSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicSchedule == null) {
        break missingId;
      }

      // Unlike the snake_case IDs around it, this one is camelCase. The R.id field name follows
      // the ID in the layout exactly, so renaming either side breaks this line.
      id = R.id.tvDistrictName;
      TextView tvDistrictName = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrictName == null) {
        break missingId;
      }

      id = R.id.tv_manage_team;
      TextView tvManageTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvManageTeam == null) {
        break missingId;
      }

      // Each view is passed once, in the constructor's parameter order. rootView and
      // footerContainer are the same object.
      return new ItemSelectorFooterBinding((ConstraintLayout) rootView, footerContainer,
          ivClinicSchedule, ivIcon, ivManageTeam, lyClinicSchedule, lyGroup, lyManageTeam,
          tvClinicSchedule, tvDistrictName, tvManageTeam);
    }
    // getResourceName gives the full "package:type/entry" name. A missing iv_icon, for example,
    // produces "Missing required view with ID: <package>:id/iv_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

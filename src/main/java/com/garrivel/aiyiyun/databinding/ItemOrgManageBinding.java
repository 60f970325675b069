/*
 * Binds the item_org_manage layout, whose ConstraintLayout root holds ImageViews, TextViews, a
 * LinearLayout buttonContainer and a nested ConstraintLayout lyPush. inflate feeds the root to
 * bind, which searches the whole subtree below the root for each id, so views nested inside other
 * children are found as well as direct children. Every field is set once, and a missing id stops
 * binding with a NullPointerException.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemOrgManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView btnApproval;

  @NonNull
  public final TextView btnInvite;

  @NonNull
  public final TextView btnMemberManage;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivOrgIcon;

  @NonNull
  public final ConstraintLayout lyPush;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvOrgMeta;

  /**
   * Private; the ten views passed in come from bind's lookups, so none is null.
   */
  private ItemOrgManageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView btnApproval, @NonNull TextView btnInvite,
      @NonNull TextView btnMemberManage, @NonNull LinearLayout buttonContainer,
      @NonNull ImageView ivEdit, @NonNull ImageView ivOrgIcon, @NonNull ConstraintLayout lyPush,
      @NonNull TextView tvOrg, @NonNull TextView tvOrgMeta) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.btnApproval = btnApproval;
    this.btnInvite = btnInvite;
    this.btnMemberManage = btnMemberManage;
    this.buttonContainer = buttonContainer;
    this.ivEdit = ivEdit;
    this.ivOrgIcon = ivOrgIcon;
    this.lyPush = lyPush;
    this.tvOrg = tvOrg;
    this.tvOrgMeta = tvOrgMeta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrgManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the root gets no LayoutParams until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrgManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive LayoutParams from it; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_org_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrgManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error below.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, and this order alone decides which id is reported
      // when several are absent.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn_approval;
      TextView btnApproval = ViewBindings.findChildViewById(rootView, id);
      if (btnApproval == null) {
        break missingId;
      }

      id = R.id.btn_invite;
      TextView btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.btn_member_manage;
      TextView btnMemberManage = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberManage == null) {
        break missingId;
      }

      id = R.id.button_container;
      // Typed as LinearLayout at this assignment; a view with this id but of another type throws
      // ClassCastException here, not a NullPointerException.
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_org_icon;
      ImageView ivOrgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOrgIcon == null) {
        break missingId;
      }

      id = R.id.ly_push;
      // lyPush is a second ConstraintLayout below the root, not the root itself, since
      // findChildViewById skips the view it is given.
      ConstraintLayout lyPush = ViewBindings.findChildViewById(rootView, id);
      if (lyPush == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_org_meta;
      TextView tvOrgMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgMeta == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException if bind was given another type
      // of view.
      return new ItemOrgManageBinding((ConstraintLayout) rootView, arrow, btnApproval, btnInvite,
          btnMemberManage, buttonContainer, ivEdit, ivOrgIcon, lyPush, tvOrg, tvOrgMeta);
    }
    // Only the first missing id is named; with iv_edit and tv_org both absent, the message names
    // iv_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_group_invite layout: a ConstraintLayout root with a navigation bar, a group
 * avatar, group name and member count labels, and a single action button. inflate creates the tree
 * and calls bind. bind looks up the five required children in field order, wraps the include in
 * its own binding, and builds the instance. The first missing child stops binding with an
 * exception that names its resource id.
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

public final class ActivityGroupInviteBinding implements ViewBinding {
  /**
   * Handed out by getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Holds the include's own binding, so the bar's children are reached through it.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvMemberCount;

  private ActivityGroupInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAction, @NonNull ImageView ivAvatar,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvGroupName,
      @NonNull TextView tvMemberCount) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivAvatar = ivAvatar;
    this.navigationBar = navigationBar;
    this.tvGroupName = tvGroupName;
    this.tvMemberCount = tvMemberCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so that addView below does it explicitly; attachToParent true with a
    // null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_group_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInviteBinding bind(@NonNull View rootView) {
    // Always set to the id of the current lookup, which is the one named if the block is left
    // early.
    int id;
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Only reached after the include view was found, so the nested bind gets a non-null view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise it throws a ClassCastException.
      return new ActivityGroupInviteBinding((ConstraintLayout) rootView, btnAction, ivAvatar,
          binding_navigationBar, tvGroupName, tvMemberCount);
    }
    // Example: if only tv_member_count is missing, the first four lookups succeed, id ends at
    // R.id.tv_member_count, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

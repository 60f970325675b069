/*
 * Maps the activity_group_detail layout to typed fields: a ConstraintLayout root with a navigation
 * bar, a scrolling area holding a group header and avatar, several tappable rows with value
 * labels, a members RecyclerView, and two text buttons. inflate builds the tree and defers to
 * bind. bind performs fifteen lookups, one of them the navigation bar include, and calls the
 * private constructor only if every lookup found a view. Otherwise it throws a
 * NullPointerException naming the first missing id, so a partly bound instance never escapes.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityGroupDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnQuitOrDismiss;

  @NonNull
  public final TextView btnViewAllMembers;

  @NonNull
  public final LinearLayout groupHeader;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * A nested binding for the included bar, so that bar's children are reached through it.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final LinearLayout rowGroupInvite;

  @NonNull
  public final LinearLayout rowGroupManagement;

  @NonNull
  public final LinearLayout rowGroupName;

  @NonNull
  public final LinearLayout rowNotification;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * tv_group_name and tv_group_name_value are separate ids, and bind requires both to be present.
   */
  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupNameValue;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvNotificationValue;

  /**
   * Private, so bind is the only way to create an instance, and every argument it passes has
   * passed a null check.
   */
  private ActivityGroupDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnQuitOrDismiss, @NonNull TextView btnViewAllMembers,
      @NonNull LinearLayout groupHeader, @NonNull ImageView ivAvatar,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull LinearLayout rowGroupInvite,
      @NonNull LinearLayout rowGroupManagement, @NonNull LinearLayout rowGroupName,
      @NonNull LinearLayout rowNotification, @NonNull RecyclerView rvMembers,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvGroupName,
      @NonNull TextView tvGroupNameValue, @NonNull TextView tvMemberCount,
      @NonNull TextView tvNotificationValue) {
    this.rootView = rootView;
    this.btnQuitOrDismiss = btnQuitOrDismiss;
    this.btnViewAllMembers = btnViewAllMembers;
    this.groupHeader = groupHeader;
    this.ivAvatar = ivAvatar;
    this.navigationBar = navigationBar;
    this.rowGroupInvite = rowGroupInvite;
    this.rowGroupManagement = rowGroupManagement;
    this.rowGroupName = rowGroupName;
    this.rowNotification = rowNotification;
    this.rvMembers = rvMembers;
    this.scrollContent = scrollContent;
    this.tvGroupName = tvGroupName;
    this.tvGroupNameValue = tvGroupNameValue;
    this.tvMemberCount = tvMemberCount;
    this.tvNotificationValue = tvNotificationValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, since attach is forced off here; the addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupDetailBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so the failure path can name it.
    int id;
    // Each failed lookup leaves this labeled block straight away. Views later in the order are
    // then never looked up, and only the first missing one in field order is reported.
    missingId: {
      id = R.id.btn_quit_or_dismiss;
      TextView btnQuitOrDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnQuitOrDismiss == null) {
        break missingId;
      }

      id = R.id.btn_view_all_members;
      TextView btnViewAllMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAllMembers == null) {
        break missingId;
      }

      id = R.id.group_header;
      LinearLayout groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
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
      // Only reached once the include view has been found, so the nested bind gets a non-null
      // view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.row_group_invite;
      LinearLayout rowGroupInvite = ViewBindings.findChildViewById(rootView, id);
      if (rowGroupInvite == null) {
        break missingId;
      }

      id = R.id.row_group_management;
      LinearLayout rowGroupManagement = ViewBindings.findChildViewById(rootView, id);
      if (rowGroupManagement == null) {
        break missingId;
      }

      id = R.id.row_group_name;
      LinearLayout rowGroupName = ViewBindings.findChildViewById(rootView, id);
      if (rowGroupName == null) {
        break missingId;
      }

      id = R.id.row_notification;
      LinearLayout rowNotification = ViewBindings.findChildViewById(rootView, id);
      if (rowNotification == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_name_value;
      TextView tvGroupNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNameValue == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_notification_value;
      TextView tvNotificationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationValue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws a
      // ClassCastException.
      return new ActivityGroupDetailBinding((ConstraintLayout) rootView, btnQuitOrDismiss,
          btnViewAllMembers, groupHeader, ivAvatar, binding_navigationBar, rowGroupInvite,
          rowGroupManagement, rowGroupName, rowNotification, rvMembers, scrollContent, tvGroupName,
          tvGroupNameValue, tvMemberCount, tvNotificationValue);
    }
    // Example: if rv_members and tv_member_count are both missing, the break comes at rv_members,
    // so id equals R.id.rv_members and its resource name is what appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

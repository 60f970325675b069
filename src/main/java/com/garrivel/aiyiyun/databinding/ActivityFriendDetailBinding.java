/*
 * Gives typed access to the activity_friend_detail screen: a ConstraintLayout root with a
 * navigation bar, a scrolling content area, avatar and text rows, and a bottom bar holding three
 * text buttons. Either inflate builds the tree and calls bind, or bind is used on a tree that
 * already exists. bind runs eleven lookups, one of them the navigation bar include, and calls the
 * constructor only once every lookup has succeeded. A missing view aborts binding with a
 * NullPointerException that carries that view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityFriendDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final TextView btnBlacklist;

  @NonNull
  public final TextView btnDeleteFriend;

  @NonNull
  public final TextView btnSendMessage;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Holds a nested binding rather than the raw include view, so the bar's children are reached
   * through it.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final LinearLayout rowRemark;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUserId;

  /**
   * Private, so bind is the only way in, and every field comes from a lookup that was checked for
   * null.
   */
  private ActivityFriendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomActionBar, @NonNull TextView btnBlacklist,
      @NonNull TextView btnDeleteFriend, @NonNull TextView btnSendMessage,
      @NonNull ImageView ivAvatar, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull LinearLayout rowRemark, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvName, @NonNull TextView tvRemark, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.btnBlacklist = btnBlacklist;
    this.btnDeleteFriend = btnDeleteFriend;
    this.btnSendMessage = btnSendMessage;
    this.ivAvatar = ivAvatar;
    this.navigationBar = navigationBar;
    this.rowRemark = rowRemark;
    this.scrollContent = scrollContent;
    this.tvName = tvName;
    this.tvRemark = tvRemark;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params; attaching is left to
    // addView, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_friend_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies the view that failed.
    int id;
    // Lookups run in field order and stop at the first null. If several views are missing, only
    // the earliest in this order is reported.
    missingId: {
      id = R.id.bottom_action_bar;
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.btn_blacklist;
      TextView btnBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (btnBlacklist == null) {
        break missingId;
      }

      id = R.id.btn_delete_friend;
      TextView btnDeleteFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFriend == null) {
        break missingId;
      }

      id = R.id.btn_send_message;
      TextView btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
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
      // Reached only after the include view was found, so the nested bind gets a non-null view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.row_remark;
      LinearLayout rowRemark = ViewBindings.findChildViewById(rootView, id);
      if (rowRemark == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityFriendDetailBinding((ConstraintLayout) rootView, bottomActionBar,
          btnBlacklist, btnDeleteFriend, btnSendMessage, ivAvatar, binding_navigationBar, rowRemark,
          scrollContent, tvName, tvRemark, tvUserId);
    }
    // Example: if both row_remark and tv_remark are missing, the break happens at row_remark
    // first, so id equals R.id.row_remark and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

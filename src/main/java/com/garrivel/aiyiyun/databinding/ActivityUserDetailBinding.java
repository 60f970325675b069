/*
 * Binds the activity_user_detail layout, with its avatar, name and team labels, five action rows,
 * two dividers, a scroll view and the navigation bar include under a ConstraintLayout root.
 * inflate inflates the layout and passes the root to bind. bind looks up thirteen ids in name
 * order and wraps the include in a LayoutNavigationBarBinding. Only when every lookup succeeds
 * does it build the object, so each row and divider must exist in the layout even if a screen
 * later hides it.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityUserDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionContainer;

    /**
     * Typed as plain View, so any view class under divider_above_team satisfies the lookup.
     */
    @NonNull
    public final View dividerAboveTeam;

    @NonNull
    public final View dividerBelowTeam;

    @NonNull
    public final ImageView ivAvatar;

    /**
     * A nested binding built from the view under navigation_bar, not the view itself.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    /**
     * Required like the other fields, so a layout that leaves out row_add_friend cannot be bound
     * at all.
     */
    @NonNull
    public final LinearLayout rowAddFriend;

    @NonNull
    public final LinearLayout rowReport;

    @NonNull
    public final LinearLayout rowSearchChat;

    @NonNull
    public final LinearLayout rowSendMessage;

    /**
     * The team row sits between the two dividers by name only, and bind checks each of the three
     * separately.
     */
    @NonNull
    public final LinearLayout rowTeam;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTeam;

    /**
     * Private, and called only from bind once all thirteen lookups are non-null.
     */
    private ActivityUserDetailBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionContainer,
            @NonNull View dividerAboveTeam, @NonNull View dividerBelowTeam, @NonNull ImageView ivAvatar,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull LinearLayout rowAddFriend,
            @NonNull LinearLayout rowReport, @NonNull LinearLayout rowSearchChat, @NonNull LinearLayout rowSendMessage,
            @NonNull LinearLayout rowTeam, @NonNull ScrollView scrollView, @NonNull TextView tvName,
            @NonNull TextView tvTeam) {
      this.rootView = rootView;
      this.actionContainer = actionContainer;
      this.dividerAboveTeam = dividerAboveTeam;
      this.dividerBelowTeam = dividerBelowTeam;
      this.ivAvatar = ivAvatar;
      this.navigationBar = navigationBar;
      this.rowAddFriend = rowAddFriend;
      this.rowReport = rowReport;
      this.rowSearchChat = rowSearchChat;
      this.rowSendMessage = rowSendMessage;
      this.rowTeam = rowTeam;
      this.scrollView = scrollView;
      this.tvName = tvName;
      this.tvTeam = tvTeam;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      // Returns the ConstraintLayout that bind cast from its argument.
      return rootView;
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root is inflated without container layout params and stays detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent, if given, only supplies layout params, and attaching is done below so the
      // returned view is the layout root itself.
      View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
      // A caller passing true must also pass a non-null parent.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityUserDetailBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing view.
      int id;
      missingId: {
        // The check order sets which id is reported: if row_team and tv_name were both absent,
        // row_team would be named, because it comes first.
        id = R.id.action_container;
        LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
        if (actionContainer == null) {
          break missingId;
        }

        id = R.id.divider_above_team;
        // No cast is needed beyond View, so this lookup fails only when the id is absent.
        View dividerAboveTeam = ViewBindings.findChildViewById(rootView, id);
        if (dividerAboveTeam == null) {
          break missingId;
        }

        id = R.id.divider_below_team;
        View dividerBelowTeam = ViewBindings.findChildViewById(rootView, id);
        if (dividerBelowTeam == null) {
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
        // The include is wrapped immediately, before row_add_friend and the later ids are checked.
        LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

        id = R.id.row_add_friend;
        LinearLayout rowAddFriend = ViewBindings.findChildViewById(rootView, id);
        if (rowAddFriend == null) {
          break missingId;
        }

        id = R.id.row_report;
        LinearLayout rowReport = ViewBindings.findChildViewById(rootView, id);
        if (rowReport == null) {
          break missingId;
        }

        id = R.id.row_search_chat;
        LinearLayout rowSearchChat = ViewBindings.findChildViewById(rootView, id);
        if (rowSearchChat == null) {
          break missingId;
        }

        id = R.id.row_send_message;
        LinearLayout rowSendMessage = ViewBindings.findChildViewById(rootView, id);
        if (rowSendMessage == null) {
          break missingId;
        }

        id = R.id.row_team;
        LinearLayout rowTeam = ViewBindings.findChildViewById(rootView, id);
        if (rowTeam == null) {
          break missingId;
        }

        id = R.id.scroll_view;
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
          break missingId;
        }

        id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
          break missingId;
        }

        id = R.id.tv_team;
        TextView tvTeam = ViewBindings.findChildViewById(rootView, id);
        if (tvTeam == null) {
          break missingId;
        }

        // The cast requires the layout root to be a ConstraintLayout.
        return new ActivityUserDetailBinding((ConstraintLayout) rootView, actionContainer, dividerAboveTeam,
            dividerBelowTeam, ivAvatar, binding_navigationBar, rowAddFriend, rowReport, rowSearchChat, rowSendMessage,
            rowTeam, scrollView, tvName, tvTeam);
      }
      // Reached only through a break, so id names the first lookup that returned null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

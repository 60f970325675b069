/*
 * Binds the item_conversation row, whose root is a ConstraintLayout rather than the LinearLayout
 * used by the contact items. It exposes avatar and pin images, last-message, name, time and
 * unread-badge texts, and a plain View vSeg. inflate builds the tree and bind resolves the seven
 * IDs in order, returning an instance only when all are found and throwing on the first that is
 * not.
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

public final class ItemConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final TextView tvLastMsg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadBadge;

  /**
   * Declared as View, so any widget class carrying v_seg satisfies the lookup.
   */
  @NonNull
  public final View vSeg;

  private ItemConversationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivPin, @NonNull TextView tvLastMsg, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvUnreadBadge, @NonNull View vSeg) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivPin = ivPin;
    this.tvLastMsg = tvLastMsg;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUnreadBadge = tvUnreadBadge;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout params are not derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; attaching happens through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup so that, after a break, it still names the view that was not
    // found.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.tv_last_msg;
      TextView tvLastMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMsg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_badge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      id = R.id.v_seg;
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      // The cast ties this binding to a ConstraintLayout root; a root of another class throws
      // ClassCastException.
      return new ItemConversationBinding((ConstraintLayout) rootView, ivAvatar, ivPin, tvLastMsg,
          tvName, tvTime, tvUnreadBadge, vSeg);
    }
    // For example, a row lacking tv_unread_badge passes the first five lookups and breaks with id
    // at R.id.tv_unread_badge, so v_seg is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

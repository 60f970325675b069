/*
 * Binds the item_follow_ai_chat_right layout, whose root is a LinearLayout, to the same four
 * required child IDs as the left-hand chat binding: ll_chat_bubble, tv_chat_content, tv_chat_role
 * and view_chat_attachments. The inflate overloads build the tree and call bind. bind checks each
 * ID in turn and, if one is missing, throws a NullPointerException carrying that ID's resource
 * name. Because the fields match the left variant exactly, only the layout resource separates the
 * two classes.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.followAi.views.FollowAttachmentsView;
import com.garrivel.aiyiyun.R;

public final class ItemFollowAiChatRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout distinct from rootView, required by bind just as the root is.
   */
  @NonNull
  public final LinearLayout llChatBubble;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final TextView tvChatRole;

  /**
   * bind assigns the lookup result to this custom type, so a view of another class under
   * view_chat_attachments throws ClassCastException.
   */
  @NonNull
  public final FollowAttachmentsView viewChatAttachments;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private ItemFollowAiChatRightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llChatBubble, @NonNull TextView tvChatContent,
      @NonNull TextView tvChatRole, @NonNull FollowAttachmentsView viewChatAttachments) {
    this.rootView = rootView;
    this.llChatBubble = llChatBubble;
    this.tvChatContent = tvChatContent;
    this.tvChatRole = tvChatRole;
    this.viewChatAttachments = viewChatAttachments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowAiChatRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and the root's layout attributes are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowAiChatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This differs from the left variant only in the layout resource; passing parent with
    // attachToRoot false lets the parent size the root while returning the root itself.
    View root = inflater.inflate(R.layout.item_follow_ai_chat_right, parent, false);
    if (attachToParent) {
      // Adding the view manually keeps root pointing at the layout root; parent must be non-null
      // on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowAiChatRightBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.ll_chat_bubble;
      LinearLayout llChatBubble = ViewBindings.findChildViewById(rootView, id);
      if (llChatBubble == null) {
        break missingId;
      }

      id = R.id.tv_chat_content;
      TextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatContent == null) {
        break missingId;
      }

      id = R.id.tv_chat_role;
      TextView tvChatRole = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRole == null) {
        break missingId;
      }

      id = R.id.view_chat_attachments;
      FollowAttachmentsView viewChatAttachments = ViewBindings.findChildViewById(rootView, id);
      if (viewChatAttachments == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws after all four lookups
      // have passed.
      return new ItemFollowAiChatRightBinding((LinearLayout) rootView, llChatBubble, tvChatContent,
          tvChatRole, viewChatAttachments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

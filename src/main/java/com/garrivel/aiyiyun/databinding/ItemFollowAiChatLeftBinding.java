/*
 * Binds the item_follow_ai_chat_left layout, whose root is a LinearLayout, to four required
 * children: a bubble container, two TextViews and a FollowAttachmentsView. The inflate overloads
 * produce the view tree and pass it to bind. bind resolves the IDs in declaration order and throws
 * a NullPointerException naming the first one absent. The fields and IDs are the same as in
 * ItemFollowAiChatRightBinding, so code that fills one binding can fill the other the same way.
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

public final class ItemFollowAiChatLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found beneath the root; it is a separate object from rootView even though both
   * are LinearLayouts.
   */
  @NonNull
  public final LinearLayout llChatBubble;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final TextView tvChatRole;

  /**
   * Typed with a view class from another package; bind's assignment casts to it, so the view under
   * view_chat_attachments must be that class or a subclass.
   */
  @NonNull
  public final FollowAttachmentsView viewChatAttachments;

  /**
   * Private; bind is the only caller and passes the references it has already checked for null.
   */
  private ItemFollowAiChatLeftBinding(@NonNull LinearLayout rootView,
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
  public static ItemFollowAiChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowAiChatLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the LinearLayout root, not parent; attaching
    // is done separately below so that bind receives the root.
    View root = inflater.inflate(R.layout.item_follow_ai_chat_left, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowAiChatLeftBinding bind(@NonNull View rootView) {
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

      // Throws ClassCastException if the root handed to bind is not a LinearLayout, even when all
      // four child IDs are present.
      return new ItemFollowAiChatLeftBinding((LinearLayout) rootView, llChatBubble, tvChatContent,
          tvChatRole, viewChatAttachments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

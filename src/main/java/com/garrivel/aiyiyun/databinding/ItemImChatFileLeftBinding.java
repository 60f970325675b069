/*
 * Binds the views of the item_im_chat_file_left layout to typed fields: a ConstraintLayout root
 * holding an avatar, a file container layout, a file icon, and file name and size texts. inflate
 * builds the root and hands it to bind, which looks up each child by id in order and throws a
 * NullPointerException naming the first one that is absent. getRoot returns the root as a
 * ConstraintLayout, so the root must be one or the cast in bind fails.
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

public final class ItemImChatFileLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found below the root by id, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout fileContainer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  private ItemImChatFileLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fileContainer, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivFileIcon, @NonNull TextView tvFileName, @NonNull TextView tvFileSize) {
    this.rootView = rootView;
    this.fileContainer = fileContainer;
    this.ivAvatar = ivAvatar;
    this.ivFileIcon = ivFileIcon;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImChatFileLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImChatFileLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_im_chat_file_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImChatFileLeftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that after a break it names the missing view; for
    // example, it holds R.id.iv_file_icon if the icon is absent, and the last two views are left
    // unchecked.
    missingId: {
      id = R.id.file_container;
      ConstraintLayout fileContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_file_icon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      // Both ImageView arguments share a type, so their order must match the constructor's
      // parameters.
      return new ItemImChatFileLeftBinding((ConstraintLayout) rootView, fileContainer, ivAvatar,
          ivFileIcon, tvFileName, tvFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

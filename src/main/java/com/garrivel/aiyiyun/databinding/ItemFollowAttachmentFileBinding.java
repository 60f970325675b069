/*
 * Binds the item_follow_attachment_file layout, whose root is a LinearLayout, to four required
 * TextViews for a file's action, format, name and size. The inflate overloads create the tree and
 * hand it to bind. bind looks the views up in declaration order, stops at the first one absent and
 * reports its resource name in a NullPointerException. The binding only holds references; setting
 * text on them is left to the caller.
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

import com.garrivel.aiyiyun.R;

public final class ItemFollowAttachmentFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four fields are TextViews, so even the action entry is text and click handling on it is
   * set by the caller.
   */
  @NonNull
  public final TextView tvFileAction;

  @NonNull
  public final TextView tvFileFormat;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  /**
   * Private constructor; bind calls it only after all four lookups have returned non-null views.
   */
  private ItemFollowAttachmentFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFileAction, @NonNull TextView tvFileFormat, @NonNull TextView tvFileName,
      @NonNull TextView tvFileSize) {
    this.rootView = rootView;
    this.tvFileAction = tvFileAction;
    this.tvFileFormat = tvFileFormat;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowAttachmentFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent or attachment, so getRoot() must be added to a container by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowAttachmentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root comes back for bind to cast; parent, if
    // given, only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.item_follow_attachment_file, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowAttachmentFileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.tv_file_action;
      // A view of another class under tv_file_action makes this assignment throw
      // ClassCastException instead of taking the missing-view path.
      TextView tvFileAction = ViewBindings.findChildViewById(rootView, id);
      if (tvFileAction == null) {
        break missingId;
      }

      id = R.id.tv_file_format;
      TextView tvFileFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFileFormat == null) {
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

      // Throws ClassCastException if the root passed to bind is not a LinearLayout, even when all
      // four TextViews are found.
      return new ItemFollowAttachmentFileBinding((LinearLayout) rootView, tvFileAction,
          tvFileFormat, tvFileName, tvFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

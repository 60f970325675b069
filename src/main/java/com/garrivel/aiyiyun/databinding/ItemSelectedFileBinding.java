/*
 * Gives typed access to the item_selected_file layout: a delete icon plus file-name and file-size
 * labels inside a LinearLayout root. inflate builds the tree without attaching it, optionally adds
 * it to a parent itself, and then calls bind. bind resolves all three children by ID, so a binding
 * only exists when every view was found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemSelectedFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteFile;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  private ItemSelectedFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeleteFile, @NonNull TextView tvFileName, @NonNull TextView tvFileSize) {
    this.rootView = rootView;
    this.ivDeleteFile = ivDeleteFile;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated LinearLayout, not the
    // parent. Attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.item_selected_file, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both tv_file_name and
    // tv_file_size are absent, only tv_file_name is reported.
    missingId: {
      id = R.id.iv_delete_file;
      ImageView ivDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteFile == null) {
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

      // The root must really be a LinearLayout; otherwise this cast throws before a binding is
      // built.
      return new ItemSelectedFileBinding((LinearLayout) rootView, ivDeleteFile, tvFileName,
          tvFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

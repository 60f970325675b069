/*
 * Holds typed references to the item_attachment_chip layout: a remove ImageView and a file name
 * TextView inside a FrameLayout root. inflate builds the view and passes it to bind. bind checks
 * btnRemove first, then tvFileName, and throws a NullPointerException naming the first one
 * missing. Otherwise it returns a binding whose two fields are never null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemAttachmentChipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final TextView tvFileName;

  private ItemAttachmentChipBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnRemove, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a chip with no parent and no layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root pointing at the chip itself, since attaching inside inflate would return
    // parent instead.
    View root = inflater.inflate(R.layout.item_attachment_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentChipBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; on failure, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.btnRemove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or ClassCastException is thrown
      // here.
      return new ItemAttachmentChipBinding((FrameLayout) rootView, btnRemove, tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

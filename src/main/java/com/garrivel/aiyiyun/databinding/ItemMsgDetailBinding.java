/*
 * Binds item_msg_detail: a ConstraintLayout root with a LinearLayout action entry and three
 * TextViews, one for the action entry, one for the content and one for the title. inflate builds
 * the tree from the resource, and bind resolves the four children in order and returns them in
 * final fields. Some ids are camel case (llActionEntry, tvActionEntry) and others snake case
 * (tv_content, tv_title), while every field uses camel case. Renaming an id in the layout
 * therefore means changing the matching R.id reference here.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemMsgDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llActionEntry;

  @NonNull
  public final TextView tvActionEntry;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ItemMsgDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llActionEntry, @NonNull TextView tvActionEntry,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llActionEntry = llActionEntry;
    this.tvActionEntry = tvActionEntry;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; any layout params come from whoever later adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, because the inflater is told not to
    // attach.
    View root = inflater.inflate(R.layout.item_msg_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgDetailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run llActionEntry, tvActionEntry, tv_content, tv_title. If only tv_title is missing,
    // the first three succeed and the message names tv_title.
    missingId: {
      id = R.id.llActionEntry;
      LinearLayout llActionEntry = ViewBindings.findChildViewById(rootView, id);
      if (llActionEntry == null) {
        break missingId;
      }

      id = R.id.tvActionEntry;
      TextView tvActionEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvActionEntry == null) {
        break missingId;
      }

      // R.id.tv_content and R.id.tv_title are single app-wide constants also looked up by other
      // bindings. Each bind searches only under its own root, so the shared ids do not clash.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here; any other root type throws ClassCastException.
      return new ItemMsgDetailBinding((ConstraintLayout) rootView, llActionEntry, tvActionEntry,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

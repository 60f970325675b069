/*
 * Binds item_normal_support_head: a ConstraintLayout root with a content TextView and a title
 * TextView. inflate builds the tree from the resource and passes it to bind. bind finds both views
 * under the snake-case ids tv_content and tv_title and returns them in final fields, or throws
 * naming the first id it cannot find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemNormalSupportHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ItemNormalSupportHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormalSupportHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so the caller sets layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNormalSupportHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is this item's ConstraintLayout even when a parent is
    // passed.
    View root = inflater.inflate(R.layout.item_normal_support_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormalSupportHeadBinding bind(@NonNull View rootView) {
    int id;
    // tv_content is checked before tv_title. If tv_content is missing, tv_title is never searched
    // and the message names tv_content. If only tv_title is missing, it names tv_title.
    missingId: {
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

      // The two TextView arguments share a type, so their order must match the constructor's; the
      // root must be a ConstraintLayout or the cast throws.
      return new ItemNormalSupportHeadBinding((ConstraintLayout) rootView, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

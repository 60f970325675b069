/*
 * Binds the item_context_pick row: two FrameLayout containers (flCheck, flIcon), three images
 * (ivCheck, ivIcon, ivModuleIcon) and three texts (tvQueueTag, tvSub, tvTitle) under a
 * LinearLayout root. Both inflate overloads inflate item_context_pick and return bind's result.
 * bind checks the eight IDs in the order just listed and constructs the binding only when every
 * one resolves. Any miss throws a NullPointerException naming the first absent ID, so callers
 * never see a partly filled binding.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemContextPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivModuleIcon;

  @NonNull
  public final TextView tvQueueTag;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  private ItemContextPickBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flCheck,
      @NonNull FrameLayout flIcon, @NonNull ImageView ivCheck, @NonNull ImageView ivIcon,
      @NonNull ImageView ivModuleIcon, @NonNull TextView tvQueueTag, @NonNull TextView tvSub,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flCheck = flCheck;
    this.flIcon = flIcon;
    this.ivCheck = ivCheck;
    this.ivIcon = ivIcon;
    this.ivModuleIcon = ivModuleIcon;
    this.tvQueueTag = tvQueueTag;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContextPickBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is involved, so the root carries no layout params from one until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContextPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps inflation detached even when attachToParent is true; the explicit addView
    // then attaches, which dereferences parent.
    View root = inflater.inflate(R.layout.item_context_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContextPickBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.flCheck;
      // Each result is assigned to its declared type, so a view under flCheck that is not a
      // FrameLayout fails with ClassCastException rather than a null result.
      FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
      if (flCheck == null) {
        break missingId;
      }

      id = R.id.flIcon;
      FrameLayout flIcon = ViewBindings.findChildViewById(rootView, id);
      if (flIcon == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivModuleIcon;
      ImageView ivModuleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivModuleIcon == null) {
        break missingId;
      }

      id = R.id.tvQueueTag;
      TextView tvQueueTag = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueTag == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemContextPickBinding((LinearLayout) rootView, flCheck, flIcon, ivCheck, ivIcon,
          ivModuleIcon, tvQueueTag, tvSub, tvTitle);
    }
    // With flCheck through ivModuleIcon found but tvQueueTag missing, id equals R.id.tvQueueTag,
    // tvSub and tvTitle stay unchecked, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_home_prompt layout, whose root must be a FrameLayout, and keeps typed
 * references to its views. Every path ends in bind, which needs all four child ids present. If any
 * is missing, bind throws instead of returning a partial binding.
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

public final class ItemHomePromptBinding implements ViewBinding {
  /**
   * Root of the tree; unlike the row bindings there is no field aliasing it, so it is reached only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPromptIcon;

  @NonNull
  public final TextView tvPromptSub;

  @NonNull
  public final TextView tvPromptTitle;

  @NonNull
  public final View vDivider;

  private ItemHomePromptBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPromptIcon,
      @NonNull TextView tvPromptSub, @NonNull TextView tvPromptTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivPromptIcon = ivPromptIcon;
    this.tvPromptSub = tvPromptSub;
    this.tvPromptTitle = tvPromptTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but attaches only through addView; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePromptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only the first missing id is ever
    // reported.
    missingId: {
      id = R.id.ivPromptIcon;
      ImageView ivPromptIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPromptIcon == null) {
        break missingId;
      }

      id = R.id.tvPromptSub;
      TextView tvPromptSub = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSub == null) {
        break missingId;
      }

      id = R.id.tvPromptTitle;
      TextView tvPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeded; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new ItemHomePromptBinding((FrameLayout) rootView, ivPromptIcon, tvPromptSub,
          tvPromptTitle, vDivider);
    }
    // id still holds the failing id, which is turned into a name in package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_ctx_value layout, whose root is a LinearLayout, to typed fields for its check
 * image and label. Both inflate overloads end in bind, which resolves each child by id and passes
 * them to the private constructor, so a returned binding never holds a null view.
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

public final class ItemCtxValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivValCheck;

  @NonNull
  public final TextView tvValLabel;

  private ItemCtxValueBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivValCheck,
      @NonNull TextView tvValLabel) {
    this.rootView = rootView;
    this.ivValCheck = ivValCheck;
    this.tvValLabel = tvValLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which bind
    // needs. The view is attached by hand below, so attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_ctx_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivValCheck;
      ImageView ivValCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivValCheck == null) {
        break missingId;
      }

      id = R.id.tvValLabel;
      TextView tvValLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvValLabel == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ItemCtxValueBinding((LinearLayout) rootView, ivValCheck, tvValLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_ctx_act layout, a LinearLayout root holding an ImageView and a
 * TextView. Callers get an instance from inflate, which creates the layout, optionally adds it to
 * a parent and passes it to bind. Callers may instead call bind on a view they already have. bind
 * fails with NullPointerException if either child is absent.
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

public final class ItemCtxActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivActIcon;

  @NonNull
  public final TextView tvActLabel;

  private ItemCtxActBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivActIcon,
      @NonNull TextView tvActLabel) {
    this.rootView = rootView;
    this.ivActIcon = ivActIcon;
    this.tvActLabel = tvActLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, and attaching is left to the addView call. A true
    // attachToParent with a null parent therefore throws there.
    View root = inflater.inflate(R.layout.item_ctx_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The icon is searched before the label. If the icon is missing, the label is never looked
      // up and the error names ivActIcon.
      id = R.id.ivActIcon;
      ImageView ivActIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActIcon == null) {
        break missingId;
      }

      id = R.id.tvActLabel;
      TextView tvActLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActLabel == null) {
        break missingId;
      }

      return new ItemCtxActBinding((LinearLayout) rootView, ivActIcon, tvActLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

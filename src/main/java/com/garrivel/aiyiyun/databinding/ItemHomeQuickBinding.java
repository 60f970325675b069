/*
 * Inflates or wraps the item_home_quick layout and keeps typed references to its icon, badge and
 * label views. Both inflate overloads hand the new root to bind. bind returns a binding only when
 * all three child ids are found beneath a LinearLayout root.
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

public final class ItemHomeQuickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuickIcon;

  @NonNull
  public final TextView tvQuickBadge;

  @NonNull
  public final TextView tvQuickLabel;

  private ItemHomeQuickBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQuickIcon,
      @NonNull TextView tvQuickBadge, @NonNull TextView tvQuickLabel) {
    this.rootView = rootView;
    this.ivQuickIcon = ivQuickIcon;
    this.tvQuickBadge = tvQuickBadge;
    this.tvQuickLabel = tvQuickLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout params only; the explicit addView does the attaching and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_quick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeQuickBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in order, and the first null breaks here to the throw with id left at
    // that view's id.
    missingId: {
      id = R.id.ivQuickIcon;
      ImageView ivQuickIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickIcon == null) {
        break missingId;
      }

      id = R.id.tvQuickBadge;
      TextView tvQuickBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickBadge == null) {
        break missingId;
      }

      id = R.id.tvQuickLabel;
      TextView tvQuickLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickLabel == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a root of another type passes every
      // lookup and then throws ClassCastException.
      return new ItemHomeQuickBinding((LinearLayout) rootView, ivQuickIcon, tvQuickBadge,
          tvQuickLabel);
    }
    // getResourceName gives a package:type/entry name, for example one ending in id/tvQuickBadge,
    // so the message shows which required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

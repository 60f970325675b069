/*
 * Binds the item_pinboard_card_first layout with the same five ids and field types as
 * ItemPinboardCardBinding, but inflated from its own layout resource. inflate builds and
 * optionally attaches the tree, and bind then collects ivIcon, tvSubValue, tvTitle, tvUnit and
 * tvValue beneath a LinearLayout root. bind creates an instance only when all five are present, so
 * callers can fill every field without null checks.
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

public final class ItemPinboardCardFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSubValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  private ItemPinboardCardFirstBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvSubValue, @NonNull TextView tvTitle, @NonNull TextView tvUnit,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvSubValue = tvSubValue;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinboardCardFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root returns detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPinboardCardFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is the only difference from ItemPinboardCardBinding's inflate. The same
    // R.id constants are then looked up in a different tree.
    View root = inflater.inflate(R.layout.item_pinboard_card_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinboardCardFirstBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in a fixed order and stop at the first null. For example, if ivIcon is missing,
    // nothing else is searched and id stays R.id.ivIcon for the error.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvSubValue;
      TextView tvSubValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast holds only when item_pinboard_card_first has a LinearLayout root. Otherwise it
      // throws ClassCastException.
      return new ItemPinboardCardFirstBinding((LinearLayout) rootView, ivIcon, tvSubValue, tvTitle,
          tvUnit, tvValue);
    }
    // getResourceName gives the package:type/entry form of id, which is added to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

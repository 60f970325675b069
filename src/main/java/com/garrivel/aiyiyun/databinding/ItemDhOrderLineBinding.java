/*
 * Binds the item_dh_order_line layout: a LinearLayout root with two TextViews. Either inflate
 * overload creates the tree and passes it to bind, which fetches the two children in order. bind
 * either throws a NullPointerException naming the first missing id or returns a binding whose
 * final fields are set once.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDhOrderLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLineLabel;

  @NonNull
  public final TextView tvLineValue;

  private ItemDhOrderLineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLineLabel,
      @NonNull TextView tvLineValue) {
    this.rootView = rootView;
    this.tvLineLabel = tvLineLabel;
    this.tvLineValue = tvLineValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDhOrderLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDhOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root; parent contributes only the layout
    // params.
    View root = inflater.inflate(R.layout.item_dh_order_line, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDhOrderLineBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.tv_line_label;
      // The lookup result is cast to TextView on assignment; a view of a different type under
      // tv_line_label throws ClassCastException instead of reaching the null check.
      TextView tvLineLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLineLabel == null) {
        break missingId;
      }

      id = R.id.tv_line_value;
      TextView tvLineValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLineValue == null) {
        break missingId;
      }

      // Reached only with both children found. The root cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new ItemDhOrderLineBinding((LinearLayout) rootView, tvLineLabel, tvLineValue);
    }
    // If tv_line_label is absent, tv_line_value is never searched and the message names
    // tv_line_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

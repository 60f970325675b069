/*
 * Binds the item_dh_order_alt layout: a LinearLayout root with two TextViews. Both inflate
 * overloads end in bind, which finds the two children by id in order and throws on the first one
 * that is absent. When both are found, bind builds an immutable binding that exposes them as
 * public fields.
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

public final class ItemDhOrderAltBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAltLabel;

  @NonNull
  public final TextView tvAltSummary;

  private ItemDhOrderAltBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAltLabel,
      @NonNull TextView tvAltSummary) {
    this.rootView = rootView;
    this.tvAltLabel = tvAltLabel;
    this.tvAltSummary = tvAltSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDhOrderAltBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDhOrderAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attach stays false so that the returned view is the
    // inflated root and not parent.
    View root = inflater.inflate(R.layout.item_dh_order_alt, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDhOrderAltBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.tv_alt_label;
      // The generic result is cast to TextView on assignment, so a view of another type under
      // tv_alt_label throws ClassCastException before the null check.
      TextView tvAltLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAltLabel == null) {
        break missingId;
      }

      id = R.id.tv_alt_summary;
      TextView tvAltSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvAltSummary == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails here only after both
      // children were found.
      return new ItemDhOrderAltBinding((LinearLayout) rootView, tvAltLabel, tvAltSummary);
    }
    // If tv_alt_label is missing, tv_alt_summary is never looked up and the message names
    // tv_alt_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

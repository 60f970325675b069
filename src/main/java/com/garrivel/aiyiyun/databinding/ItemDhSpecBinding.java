/*
 * Binds the item_dh_spec layout, a LinearLayout root with three required TextViews:
 * tv_spec_detail, tv_spec_name and tv_spec_price. Each inflate overload inflates without
 * attaching, adds the view to the parent only when asked, and then hands it to bind. bind finds
 * each child by id and builds the binding, and it can also wrap a view inflated elsewhere.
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

public final class ItemDhSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSpecDetail;

  @NonNull
  public final TextView tvSpecName;

  @NonNull
  public final TextView tvSpecPrice;

  private ItemDhSpecBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSpecDetail,
      @NonNull TextView tvSpecName, @NonNull TextView tvSpecPrice) {
    this.rootView = rootView;
    this.tvSpecDetail = tvSpecDetail;
    this.tvSpecName = tvSpecName;
    this.tvSpecPrice = tvSpecPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDhSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout params from a
    // container and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDhSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dh_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDhSpecBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in the order detail, name, price and stop at the first null. If several views
      // are missing, only the first one in this order is named in the exception.
      id = R.id.tv_spec_detail;
      TextView tvSpecDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecDetail == null) {
        break missingId;
      }

      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      id = R.id.tv_spec_price;
      TextView tvSpecPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecPrice == null) {
        break missingId;
      }

      return new ItemDhSpecBinding((LinearLayout) rootView, tvSpecDetail, tvSpecName,
          tvSpecPrice);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

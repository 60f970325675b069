/*
 * Inflates or wraps the item_home_out_row layout and holds typed references to its views. Each
 * path goes through bind, which requires four child views plus a LinearLayout root. bind throws an
 * exception naming the first required id it cannot find.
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

public final class ItemHomeOutRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOutDownload;

  @NonNull
  public final LinearLayout outRow;

  @NonNull
  public final TextView tvOutExt;

  @NonNull
  public final TextView tvOutMeta;

  @NonNull
  public final TextView tvOutName;

  private ItemHomeOutRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOutDownload,
      @NonNull LinearLayout outRow, @NonNull TextView tvOutExt, @NonNull TextView tvOutMeta,
      @NonNull TextView tvOutName) {
    this.rootView = rootView;
    this.ivOutDownload = ivOutDownload;
    this.outRow = outRow;
    this.tvOutExt = tvOutExt;
    this.tvOutMeta = tvOutMeta;
    this.tvOutName = tvOutName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeOutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeOutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build fitting layout params; attaching happens solely through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_out_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeOutRowBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still set to the id that failed, so the message
    // names the first absent view.
    missingId: {
      id = R.id.ivOutDownload;
      ImageView ivOutDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivOutDownload == null) {
        break missingId;
      }

      // outRow is the root cast, not a looked-up child, so it equals getRoot(). A root of another
      // type throws ClassCastException here.
      LinearLayout outRow = (LinearLayout) rootView;

      id = R.id.tvOutExt;
      TextView tvOutExt = ViewBindings.findChildViewById(rootView, id);
      if (tvOutExt == null) {
        break missingId;
      }

      id = R.id.tvOutMeta;
      TextView tvOutMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvOutMeta == null) {
        break missingId;
      }

      id = R.id.tvOutName;
      TextView tvOutName = ViewBindings.findChildViewById(rootView, id);
      if (tvOutName == null) {
        break missingId;
      }

      return new ItemHomeOutRowBinding((LinearLayout) rootView, ivOutDownload, outRow, tvOutExt,
          tvOutMeta, tvOutName);
    }
    // The resource name in package:type/entry form, such as one ending in id/tvOutMeta, makes the
    // exception show which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

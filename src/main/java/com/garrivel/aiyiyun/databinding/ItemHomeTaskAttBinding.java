/*
 * Inflates or wraps the item_home_task_att layout and keeps typed references to its download icon
 * and two text views. Each inflate overload delegates to bind. bind checks that all three child
 * ids exist before building the binding and otherwise throws, naming the absent id.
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

public final class ItemHomeTaskAttBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAttDownload;

  @NonNull
  public final TextView tvAttMeta;

  @NonNull
  public final TextView tvAttName;

  private ItemHomeTaskAttBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAttDownload,
      @NonNull TextView tvAttMeta, @NonNull TextView tvAttName) {
    this.rootView = rootView;
    this.ivAttDownload = ivAttDownload;
    this.tvAttMeta = tvAttMeta;
    this.tvAttName = tvAttName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTaskAttBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTaskAttBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; addView does any attaching, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_task_att, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTaskAttBinding bind(@NonNull View rootView) {
    int id;
    // id always tracks the lookup in progress, so a break leaves it set to the id that came back
    // null.
    missingId: {
      id = R.id.ivAttDownload;
      ImageView ivAttDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivAttDownload == null) {
        break missingId;
      }

      id = R.id.tvAttMeta;
      TextView tvAttMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvAttMeta == null) {
        break missingId;
      }

      id = R.id.tvAttName;
      TextView tvAttName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttName == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must also be a LinearLayout or the
      // cast throws ClassCastException.
      return new ItemHomeTaskAttBinding((LinearLayout) rootView, ivAttDownload, tvAttMeta,
          tvAttName);
    }
    // The failing id is resolved to a package:type/entry name so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_resource_form layout: a ConstraintLayout root with two TextViews,
 * tv_mount and tv_name. inflate produces the tree and passes its root to bind. bind checks both
 * ids under that root and either returns a binding holding them or throws NullPointerException
 * naming the missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemResourceFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMount;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind's checks run before any instance exists.
   */
  private ItemResourceFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMount,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvMount = tvMount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResourceFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResourceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional attach happens afterwards through addView,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_resource_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResourceFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // tv_mount is checked first, so when both children are absent the message names tv_mount.
    missingId: {
      id = R.id.tv_mount;
      TextView tvMount = ViewBindings.findChildViewById(rootView, id);
      if (tvMount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException for a root of any other type.
      return new ItemResourceFormBinding((ConstraintLayout) rootView, tvMount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds item_eform_mounted_form, a LinearLayout row with two ImageViews and four TextViews, into
 * final public fields. The static inflate overloads build the tree, optionally add it to a parent,
 * and pass it to bind. bind looks up the six children in the order tv_down, tv_edit, tv_grant,
 * tv_name, tv_unmount, tv_up and constructs the binding only when all are present. Otherwise it
 * stops at the first absent ID and throws a NullPointerException naming it.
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

public final class ItemEformMountedFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView even though its name begins with tv; bind looks it up as an ImageView under
   * R.id.tv_down, and tvUp is handled the same way.
   */
  @NonNull
  public final ImageView tvDown;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvGrant;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnmount;

  @NonNull
  public final ImageView tvUp;

  private ItemEformMountedFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvDown,
      @NonNull TextView tvEdit, @NonNull TextView tvGrant, @NonNull TextView tvName,
      @NonNull TextView tvUnmount, @NonNull ImageView tvUp) {
    this.rootView = rootView;
    this.tvDown = tvDown;
    this.tvEdit = tvEdit;
    this.tvGrant = tvGrant;
    this.tvName = tvName;
    this.tvUnmount = tvUnmount;
    this.tvUp = tvUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEformMountedFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the caller must add getRoot to a
    // container itself if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEformMountedFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_eform_mounted_form, parent, false);
    // Requires a non-null parent; a null one with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEformMountedFormBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.tv_down;
      ImageView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_grant;
      TextView tvGrant = ViewBindings.findChildViewById(rootView, id);
      if (tvGrant == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_unmount;
      TextView tvUnmount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnmount == null) {
        break missingId;
      }

      id = R.id.tv_up;
      ImageView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, else ClassCastException.
      return new ItemEformMountedFormBinding((LinearLayout) rootView, tvDown, tvEdit, tvGrant,
          tvName, tvUnmount, tvUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_database_head layout, a ConstraintLayout header with a cover view, two images and
 * two text views, to public final fields. Callers get a binding either by inflating the layout
 * through inflate, which then calls bind, or by passing an existing root straight to bind. bind
 * checks all five children in a set order and builds the instance only if every one is present.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDatabaseHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so no widget-specific methods are reachable without a cast.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final ImageView ivCreateFold;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvUserName;

  private ItemDatabaseHeadBinding(@NonNull ConstraintLayout rootView, @NonNull View coverView,
      @NonNull ImageView ivCreateFold, @NonNull ImageView ivUserAvatar,
      @NonNull TextView tvHospital, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.ivCreateFold = ivCreateFold;
    this.ivUserAvatar = ivUserAvatar;
    this.tvHospital = tvHospital;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatabaseHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params generated from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatabaseHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_database_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatabaseHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The ids mix naming styles (coverView, iv_create_fold, ivUserAvatar). Each must match the
    // layout exactly, or its lookup returns null and binding stops here.
    missingId: {
      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.iv_create_fold;
      ImageView ivCreateFold = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateFold == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvHospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ItemDatabaseHeadBinding((ConstraintLayout) rootView, coverView, ivCreateFold,
          ivUserAvatar, tvHospital, tvUserName);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_main_user_info layout, exposing a switch-module text, a cover view, the user
 * avatar, and hospital, module-name and user-name texts as fields. Both inflate overloads end in
 * bind, which looks up the six required children in order and breaks out at the first absent id.
 * Success passes them all to the private constructor; failure throws NullPointerException with the
 * resource name, so a returned binding is always complete.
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

public final class ItemMainUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so whatever view the layout places under this id must be a TextView or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView btnSwitchModule;

  /**
   * Declared as plain View, so bind accepts any view type under this id and checks only that it is
   * present.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvUserName;

  /**
   * Reached only from bind after all six lookups succeed, which backs the non-null marks on the
   * fields.
   */
  private ItemMainUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSwitchModule, @NonNull View coverView, @NonNull ImageView ivUserAvatar,
      @NonNull TextView tvHospital, @NonNull TextView tvModuleName, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnSwitchModule = btnSwitchModule;
    this.coverView = coverView;
    this.ivUserAvatar = ivUserAvatar;
    this.tvHospital = tvHospital;
    this.tvModuleName = tvModuleName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflater returns the layout root; passing true
    // would return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_main_user_info, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainUserInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run as switch button, cover, avatar, hospital, module name, user name; if the avatar
    // and user name are both absent, the message names ivUserAvatar.
    missingId: {
      id = R.id.btnSwitchModule;
      TextView btnSwitchModule = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchModule == null) {
        break missingId;
      }

      id = R.id.coverView;
      // No cast is applied to this result because the field type is View, so a view of any class
      // is accepted here.
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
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

      id = R.id.tvModuleName;
      TextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMainUserInfoBinding((ConstraintLayout) rootView, btnSwitchModule, coverView,
          ivUserAvatar, tvHospital, tvModuleName, tvUserName);
    }
    // Expands the leftover id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_my layout to typed fields. inflate builds the layout and passes its root to
 * bind. bind finds six child views by id in order and wraps navigation_bar in a nested
 * LayoutNavigationBarBinding. It constructs the binding only after every lookup succeeds;
 * otherwise it throws, naming the first missing view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityMyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupMain;

  @NonNull
  public final LinearLayout groupOther;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * A nested binding built from the view found under R.id.navigation_bar, not a raw view.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvUserDept;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has checked
   * non-null.
   */
  private ActivityMyBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout groupMain,
      @NonNull LinearLayout groupOther, @NonNull ImageView ivAvatar,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvUserDept,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.groupMain = groupMain;
    this.groupOther = groupOther;
    this.ivAvatar = ivAvatar;
    this.navigationBar = navigationBar;
    this.tvUserDept = tvUserDept;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, addView on a null parent
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so breaking out leaves it naming the view that failed. If
    // iv_avatar is absent, the message names iv_avatar and nothing after it is searched.
    missingId: {
      id = R.id.group_main;
      LinearLayout groupMain = ViewBindings.findChildViewById(rootView, id);
      if (groupMain == null) {
        break missingId;
      }

      id = R.id.group_other;
      LinearLayout groupOther = ViewBindings.findChildViewById(rootView, id);
      if (groupOther == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Bound before tv_user_dept is searched, so a failure in the nested bind surfaces first.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_user_dept;
      TextView tvUserDept = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDept == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with another root type fails with a
      // ClassCastException.
      return new ActivityMyBinding((ConstraintLayout) rootView, groupMain, groupOther, ivAvatar,
          binding_navigationBar, tvUserDept, tvUserName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

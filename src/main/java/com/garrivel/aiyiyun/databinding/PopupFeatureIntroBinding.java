/*
 * Binds the views of the popup_feature_intro layout to typed fields. inflate creates the layout
 * and hands its root to bind, which resolves five child IDs in order and returns a new binding
 * once all are found. The root is a FrameLayout, and the close control is typed as an ImageView
 * rather than a button. A missing ID stops the lookup and raises a NullPointerException naming it.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupFeatureIntroBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, unlike the LinearLayout roots of the other popups; getRoot returns this
   * type and bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnFeatureAction;

  /**
   * ImageView rather than ImageButton, so any click handling depends on listeners set on the view
   * by callers.
   */
  @NonNull
  public final ImageView btnFeatureClose;

  @NonNull
  public final ImageView ivFeatureIcon;

  @NonNull
  public final TextView tvFeatureDescription;

  @NonNull
  public final TextView tvFeatureTitle;

  private PopupFeatureIntroBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnFeatureAction, @NonNull ImageView btnFeatureClose,
      @NonNull ImageView ivFeatureIcon, @NonNull TextView tvFeatureDescription,
      @NonNull TextView tvFeatureTitle) {
    this.rootView = rootView;
    this.btnFeatureAction = btnFeatureAction;
    this.btnFeatureClose = btnFeatureClose;
    this.ivFeatureIcon = ivFeatureIcon;
    this.tvFeatureDescription = tvFeatureDescription;
    this.tvFeatureTitle = tvFeatureTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFeatureIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFeatureIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does it when asked, so parent
    // must not be null then.
    View root = inflater.inflate(R.layout.popup_feature_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFeatureIntroBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btn_feature_action to tv_feature_title; the first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.btn_feature_action;
      TextView btnFeatureAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFeatureAction == null) {
        break missingId;
      }

      id = R.id.btn_feature_close;
      ImageView btnFeatureClose = ViewBindings.findChildViewById(rootView, id);
      if (btnFeatureClose == null) {
        break missingId;
      }

      id = R.id.iv_feature_icon;
      ImageView ivFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureIcon == null) {
        break missingId;
      }

      id = R.id.tv_feature_description;
      TextView tvFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureDescription == null) {
        break missingId;
      }

      id = R.id.tv_feature_title;
      TextView tvFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTitle == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout; any other root class throws
      // a ClassCastException here even though every child was found.
      return new PopupFeatureIntroBinding((FrameLayout) rootView, btnFeatureAction,
          btnFeatureClose, ivFeatureIcon, tvFeatureDescription, tvFeatureTitle);
    }
    // getResourceName maps the numeric ID to its name, for example turning iv_feature_icon's ID
    // into a package:id/iv_feature_icon style string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

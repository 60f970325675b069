/*
 * Binds the activity_splash layout, whose root is a RelativeLayout holding two required image
 * views. inflate builds the tree and calls bind, which looks up each image by ID in a set order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * getRoot's return type is RelativeLayout here, so callers get the layout-specific type without
 * casting.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSplashIcon;

  @NonNull
  public final ImageView ivSplashLaunch;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSplashIcon, @NonNull ImageView ivSplashLaunch) {
    this.rootView = rootView;
    this.ivSplashIcon = ivSplashIcon;
    this.ivSplashLaunch = ivSplashLaunch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching; attaching, when asked, is done explicitly on the
    // next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Because id is set before the lookup, a missing iv_splash_icon leaves this value in id for
      // the error message below.
      id = R.id.iv_splash_icon;
      ImageView ivSplashIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashIcon == null) {
        break missingId;
      }

      id = R.id.iv_splash_launch;
      ImageView ivSplashLaunch = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashLaunch == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException even after
      // both lookups succeeded.
      return new ActivitySplashBinding((RelativeLayout) rootView, ivSplashIcon, ivSplashLaunch);
    }
    // Example: if iv_splash_launch is absent, the first lookup passes, id becomes
    // R.id.iv_splash_launch, and that name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to the views of the activity_image_detail layout, with
 * navigationBar held as a nested binding rather than a bare View. Both inflate overloads end in
 * bind, which looks up all eight required children by ID before it calls the private constructor.
 * A built instance therefore has all nine fields set. A layout lacking any of these IDs fails in
 * bind instead of yielding a partial object.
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

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityImageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final View ivTip;

  @NonNull
  public final ConstraintLayout lySelect;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ImageView scanArrow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityImageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexibleFloatingTabBar floatingTabBar, @NonNull ImageView ivImage, @NonNull View ivTip,
      @NonNull ConstraintLayout lySelect, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ImageView scanArrow, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.floatingTabBar = floatingTabBar;
    this.ivImage = ivImage;
    this.ivTip = ivTip;
    this.lySelect = lySelect;
    this.navigationBar = navigationBar;
    this.scanArrow = scanArrow;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing over parent with attachToRoot false lets LayoutInflater give the root layout params
    // matching the parent without adding it. addView then attaches it only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        // break leaves the labelled block with id still holding the ID just tried. If iv_tip is
        // absent, for example, the floatingTabBar and ivImage already found are dropped and the
        // thrown message names iv_tip.
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      View ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.ly_select;
      ConstraintLayout lySelect = ViewBindings.findChildViewById(rootView, id);
      if (lySelect == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The included bar is wrapped in its own binding here, so the navigationBar field exposes
      // that binding's views rather than the View found above.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.scan_arrow;
      ImageView scanArrow = ViewBindings.findChildViewById(rootView, id);
      if (scanArrow == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here even though every child was found.
      return new ActivityImageDetailBinding((ConstraintLayout) rootView, floatingTabBar, ivImage,
          ivTip, lySelect, binding_navigationBar, scanArrow, tvContent, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:id/entry name, so the message names
    // the view (for example, one ending in id/tv_title) rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

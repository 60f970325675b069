/*
 * Binds the home layout under a ConstraintLayout root and exposes twelve child views: a
 * HomeFloatingTabBar, four ImageViews, three TextViews, three nested ConstraintLayouts and a
 * ViewPager2. Unlike the other bindings here, it has no included navigation bar. inflate creates
 * activity_home and calls bind. bind checks all twelve ids in order and builds the instance only
 * when each is found; otherwise it throws, naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.norlalor.views.HomeFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomeFloatingTabBar floatingTabBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDatasetApprove;

  @NonNull
  public final ImageView ivFollowCalendar;

  @NonNull
  public final ConstraintLayout lyBottomFloat;

  @NonNull
  public final ConstraintLayout lySingle;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final TextView scanText;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeFloatingTabBar floatingTabBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivDatasetApprove, @NonNull ImageView ivFollowCalendar,
      @NonNull ConstraintLayout lyBottomFloat, @NonNull ConstraintLayout lySingle,
      @NonNull ImageView scanIcon, @NonNull TextView scanText, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    // Each view reference is stored once here, and because the fields are final, a binding always
    // points at the tree it was bound from.
    this.rootView = rootView;
    this.floatingTabBar = floatingTabBar;
    this.ivBack = ivBack;
    this.ivDatasetApprove = ivDatasetApprove;
    this.ivFollowCalendar = ivFollowCalendar;
    this.lyBottomFloat = lyBottomFloat;
    this.lySingle = lySingle;
    this.scanIcon = scanIcon;
    this.scanText = scanText;
    this.topBar = topBar;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * Returns the ConstraintLayout root; the nested ConstraintLayout fields are separate children
   * found by id.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned root is the layout itself; addView then honours
    // the caller's flag, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters only for reporting: the first of the twelve ids that is not found ends the
    // block, so if both iv_back and viewPager are missing, the message names iv_back.
    missingId: {
      id = R.id.floatingTabBar;
      // The result type comes from the assignment, so a view with this id but of another class
      // throws ClassCastException here instead of reaching the missing-view path.
      HomeFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_dataset_approve;
      ImageView ivDatasetApprove = ViewBindings.findChildViewById(rootView, id);
      if (ivDatasetApprove == null) {
        break missingId;
      }

      id = R.id.iv_follow_calendar;
      ImageView ivFollowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowCalendar == null) {
        break missingId;
      }

      id = R.id.ly_bottom_float;
      ConstraintLayout lyBottomFloat = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomFloat == null) {
        break missingId;
      }

      id = R.id.ly_single;
      ConstraintLayout lySingle = ViewBindings.findChildViewById(rootView, id);
      if (lySingle == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.scan_text;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is applied only after all twelve lookups pass; a root of
      // another type throws ClassCastException instead of the missing-view error.
      return new ActivityHomeBinding((ConstraintLayout) rootView, floatingTabBar, ivBack,
          ivDatasetApprove, ivFollowCalendar, lyBottomFloat, lySingle, scanIcon, scanText, topBar,
          tvSubTitle, tvTitle, viewPager);
    }
    // getResourceName yields a full name, such as com.garrivel.aiyiyun:id/scan_text, for the
    // failed id, and the message appends it after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

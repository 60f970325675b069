/*
 * Wraps activity_main, whose root is a DrawerLayout, and exposes two FrameLayouts, a
 * CustomFloatingTabBar, a HomeDrawerPanel and a ViewPager2 as typed fields. Unlike the other
 * bindings here, one field, homeDrawer, is the root view itself rather than a looked-up child.
 * bind checks the remaining five IDs in order and throws on the first one absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.norlalor.app.home.views.HomeDrawerPanel;
import com.norlalor.views.CustomFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contactsContainer;

  @NonNull
  public final CustomFloatingTabBar floatingTabBar;

  @NonNull
  public final DrawerLayout homeDrawer;

  @NonNull
  public final FrameLayout homeDrawerContent;

  @NonNull
  public final HomeDrawerPanel homeDrawerPanel;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contactsContainer, @NonNull CustomFloatingTabBar floatingTabBar,
      @NonNull DrawerLayout homeDrawer, @NonNull FrameLayout homeDrawerContent,
      @NonNull HomeDrawerPanel homeDrawerPanel, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.contactsContainer = contactsContainer;
    this.floatingTabBar = floatingTabBar;
    this.homeDrawer = homeDrawer;
    this.homeDrawerContent = homeDrawerContent;
    this.homeDrawerPanel = homeDrawerPanel;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand only on request, so bind always sees the
    // DrawerLayout itself and never the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.contactsContainer;
      FrameLayout contactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsContainer == null) {
        break missingId;
      }

      id = R.id.floatingTabBar;
      CustomFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by cast instead of by
      // ID. It cannot be null, but a root of another type throws ClassCastException here, before
      // homeDrawerContent is checked.
      DrawerLayout homeDrawer = (DrawerLayout) rootView;

      id = R.id.homeDrawerContent;
      FrameLayout homeDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (homeDrawerContent == null) {
        break missingId;
      }

      id = R.id.homeDrawerPanel;
      HomeDrawerPanel homeDrawerPanel = ViewBindings.findChildViewById(rootView, id);
      if (homeDrawerPanel == null) {
        // If homeDrawerPanel is absent, contactsContainer, floatingTabBar and homeDrawerContent
        // were found but are discarded, and the exception names homeDrawerPanel.
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast root and homeDrawer are passed as two arguments, so rootView, returned by
      // getRoot, and homeDrawer hold the same DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, contactsContainer, floatingTabBar,
          homeDrawer, homeDrawerContent, homeDrawerPanel, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

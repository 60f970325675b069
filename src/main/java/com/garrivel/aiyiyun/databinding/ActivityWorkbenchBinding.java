/*
 * Binds the activity_workbench layout, whose root must be a FrameLayout, and exposes the bottom
 * float row, a ViewPager2, a WorkbenchTabBar and the navigation bar's nested binding. inflate
 * creates the tree and delegates to bind. bind checks each id in order and either returns a filled
 * binding or throws a NullPointerException naming the first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.norlalor.views.WorkbenchTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityWorkbenchBinding implements ViewBinding {
  /**
   * Private, and handed out by getRoot typed as FrameLayout rather than View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout lyBottomFloat;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final WorkbenchTabBar workbenchTabBar;

  private ActivityWorkbenchBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout lyBottomFloat, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ViewPager2 viewPager, @NonNull WorkbenchTabBar workbenchTabBar) {
    this.rootView = rootView;
    this.lyBottomFloat = lyBottomFloat;
    this.navigationBar = navigationBar;
    this.viewPager = viewPager;
    this.workbenchTabBar = workbenchTabBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkbenchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root get layout parameters from parent; the
    // explicit addView then attaches it only when asked, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_workbench, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkbenchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.lyBottomFloat;
      LinearLayout lyBottomFloat = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomFloat == null) {
        break missingId;
      }

      // Looks up R.id.navigationBar, which is a different id from the navigation_bar that
      // ActivityWelcomeTeamBinding looks up.
      id = R.id.navigationBar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Wrapped right away, so callers reach the bar's inner views through navigationBar instead
      // of searching it themselves.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.workbenchTabBar;
      WorkbenchTabBar workbenchTabBar = ViewBindings.findChildViewById(rootView, id);
      if (workbenchTabBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout passes every lookup and then fails this cast with a
      // ClassCastException.
      return new ActivityWorkbenchBinding((FrameLayout) rootView, lyBottomFloat,
          binding_navigationBar, viewPager, workbenchTabBar);
    }
    // Reports the full resource name, e.g. "com.garrivel.aiyiyun:id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

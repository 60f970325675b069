/*
 * Gives typed access to the activity_my_task layout. inflate builds the view tree and passes its
 * root to bind. bind finds the included navigation bar and the fragment container by ID, and wraps
 * the navigation bar in its own binding. If either view is absent, no binding is created and a
 * NullPointerException names the missing ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityMyTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding of the included navigation bar layout rather than a plain View, so the bar's
   * inner views are reached through this object.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final FragmentContainerView taskContent;

  private ActivityMyTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull FragmentContainerView taskContent) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.taskContent = taskContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the layout's own root rather than parent, while parent,
    // if given, still supplies layout params. Attaching is then done by hand below, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTaskBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to report the first missing view ID.
    int id;
    missingId: {
      View navigationBar;
      id = R.id.navigation_bar;
      navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested bind runs before taskContent is checked, so a broken navigation bar layout
      // throws inside that call first.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.taskContent;
      FragmentContainerView taskContent = ViewBindings.findChildViewById(rootView, id);
      if (taskContent == null) {
        break missingId;
      }

      return new ActivityMyTaskBinding((LinearLayout) rootView, binding_navigationBar, taskContent);
    }
    // If navigation_bar is found but taskContent is not, id still holds R.id.taskContent, so the
    // message ends with that resource's name in package:id/taskContent form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

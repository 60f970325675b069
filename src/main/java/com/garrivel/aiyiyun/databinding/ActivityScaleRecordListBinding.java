/*
 * Binds the scale record list layout, exposing a FrameLayout container and the nested navigation
 * bar binding alongside the LinearLayout root. inflate builds the tree and hands it to bind. bind
 * requires both children and throws, naming the missing id, if either is absent.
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

import com.garrivel.aiyiyun.R;

public final class ActivityScaleRecordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  private ActivityScaleRecordListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull LayoutNavigationBarBinding navigationBar) {
    this.rootView = rootView;
    this.container = container;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScaleRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScaleRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false lets a non-null parent supply layout parameters without attaching the
    // view. The addView below then requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scale_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScaleRecordListBinding bind(@NonNull View rootView) {
    int id;
    // container is checked before the navigation bar, so when both are missing the message names
    // the container id.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The navigation bar is wrapped in its own binding before construction, so the stored field
      // is a LayoutNavigationBarBinding rather than the raw view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      return new ActivityScaleRecordListBinding((LinearLayout) rootView, container,
          binding_navigationBar);
    }
    // The message ends with the full resource name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

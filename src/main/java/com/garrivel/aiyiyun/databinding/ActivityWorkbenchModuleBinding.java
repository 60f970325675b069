/*
 * Binds the activity_workbench_module layout: a LinearLayout root that holds a FrameLayout
 * container and an included navigation bar. inflate builds the tree and passes its root to bind.
 * bind finds both children by id, wraps the bar in its own binding and returns both in final
 * fields. If either child is absent, bind throws a NullPointerException with that id's resource
 * name.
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

public final class ActivityWorkbenchModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so when both views are missing the error names container.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  private ActivityWorkbenchModuleBinding(@NonNull LinearLayout rootView,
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
  public static ActivityWorkbenchModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkbenchModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout parameters; addView below attaches the
    // root on request and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_workbench_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkbenchModuleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      // The cast requires a LinearLayout root and throws a ClassCastException otherwise.
      return new ActivityWorkbenchModuleBinding((LinearLayout) rootView, container,
          binding_navigationBar);
    }
    // Reached only through a break, so id holds whichever lookup failed, for example
    // R.id.navigationBar when container was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

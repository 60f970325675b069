/*
 * Holds typed references to the views of the activity_clinical_plan_list layout: a FrameLayout
 * container and the included navigation bar. inflate builds the view tree and hands its root to
 * bind, which looks up both children by id. If either is absent, bind throws a
 * NullPointerException naming the first one missing.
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

public final class ActivityClinicalPlanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the view under id container must be a FrameLayout or subclass, or
   * bind fails at the assignment.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  private ActivityClinicalPlanListBinding(@NonNull LinearLayout rootView,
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
  public static ActivityClinicalPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attachToParent true then adds the
   * root and requires a non-null parent.
   */
  @NonNull
  public static ActivityClinicalPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinical_plan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalPlanListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // container is checked before navigation_bar, so if both are absent the message names
    // container; id stays in scope after the break to build that message.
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
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      return new ActivityClinicalPlanListBinding((LinearLayout) rootView, container,
          binding_navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

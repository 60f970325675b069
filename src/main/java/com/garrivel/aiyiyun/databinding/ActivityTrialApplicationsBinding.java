/*
 * Binds the activity_trial_applications layout, which has a ConstraintLayout root, a ScrollView, a
 * LinearLayout and a nested navigation bar binding. inflate builds the tree, and bind then
 * resolves the three ids in a fixed order. It throws on the first missing view, and otherwise it
 * fills the private constructor, so every public field is non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityTrialApplicationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView svContent;

  private ActivityTrialApplicationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContent, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.navigationBar = navigationBar;
    this.svContent = svContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialApplicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, the root's layout_* attributes cannot be resolved against one
    // and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialApplicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the parent only supplies layout params, and addView
    // below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trial_applications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialApplicationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // ll_content is checked first, so if it and sv_content are both absent, the exception names
      // ll_content.
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The navigation bar is kept as its nested binding and not as a raw View, so its child views
      // stay typed.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityTrialApplicationsBinding((ConstraintLayout) rootView, llContent,
          binding_navigationBar, svContent);
    }
    // Reaching this point means a lookup was null; the message shows the resource name for id, not
    // its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

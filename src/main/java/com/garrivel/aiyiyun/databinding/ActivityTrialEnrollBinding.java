/*
 * Binds the activity_trial_enroll layout, whose ConstraintLayout root holds two TextViews, two
 * LinearLayouts, a ScrollView and a nested navigation bar binding. inflate inflates the layout and
 * passes the root to bind. bind finds the six views one id at a time. It stops and throws at the
 * first one that is absent; otherwise it passes all six to the private constructor, so no public
 * field is ever null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityTrialEnrollBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; its type matches the ConstraintLayout cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnApprove;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView svContent;

  private ActivityTrialEnrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnApprove, @NonNull TextView btnReject, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llContent, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.btnApprove = btnApprove;
    this.btnReject = btnReject;
    this.llBottomBar = llBottomBar;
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
  public static ActivityTrialEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent, so the layout_* attributes on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's parent is used only for layout params, and attachment happens through addView
    // below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_trial_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialEnrollBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookup order decides which id the exception names. If btnReject and ll_content were both
      // missing, btnReject would be reported, because it is checked earlier and ends the block.
      id = R.id.btnApprove;
      TextView btnApprove = ViewBindings.findChildViewById(rootView, id);
      if (btnApprove == null) {
        break missingId;
      }

      id = R.id.btnReject;
      TextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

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
      // The bar View is wrapped in its own binding, and only that binding is kept.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // Reaching this line means all six lookups succeeded. The cast assumes a ConstraintLayout
      // root and throws ClassCastException otherwise.
      return new ActivityTrialEnrollBinding((ConstraintLayout) rootView, btnApprove, btnReject,
          llBottomBar, llContent, binding_navigationBar, svContent);
    }
    // Converting the failed id to its resource name makes the error point at the exact view the
    // layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here at bind time keeps a missing view from turning into a null field that would
    // only fail later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

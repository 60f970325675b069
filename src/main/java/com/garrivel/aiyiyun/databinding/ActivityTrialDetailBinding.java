/*
 * Binds the activity_trial_detail layout, whose ConstraintLayout root holds a TextView, two
 * LinearLayouts, a ScrollView and a nested navigation bar binding. inflate builds the tree and
 * calls bind. bind checks the five ids in order: on the first missing one it throws and names that
 * id, and otherwise it passes them all to the private constructor. The resulting object holds
 * final references and does no work of its own after construction.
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

public final class ActivityTrialDetailBinding implements ViewBinding {
  /**
   * Private, so callers use getRoot. Its type is ConstraintLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRecruit;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView svContent;

  private ActivityTrialDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRecruit, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llContent, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.btnRecruit = btnRecruit;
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
  public static ActivityTrialDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes have nothing to resolve against and are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and addView below handles attachment.
    // attachToParent true therefore needs a non-null parent, or the call fails there.
    View root = inflater.inflate(R.layout.activity_trial_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The lookups run in a fixed sequence, and the first null decides the report. For example,
      // if ll_content and sv_content are both missing, the message names ll_content.
      id = R.id.btnRecruit;
      TextView btnRecruit = ViewBindings.findChildViewById(rootView, id);
      if (btnRecruit == null) {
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
      // Storing the nested binding instead of the bar View gives typed access to the bar's
      // children.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout and throws ClassCastException for
      // any other root.
      return new ActivityTrialDetailBinding((ConstraintLayout) rootView, btnRecruit, llBottomBar,
          llContent, binding_navigationBar, svContent);
    }
    // The failed id becomes a resource name so the thrown message names the missing view, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

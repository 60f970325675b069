/*
 * Binds the activity_trial_attach layout, whose ConstraintLayout root holds a TextView, two
 * LinearLayouts, a ScrollView and the nested navigation bar binding. inflate creates the tree and
 * calls bind. bind checks the five ids in order and either throws, naming the first one not found,
 * or passes all of them to the private constructor. The fields are final and never reassigned
 * after construction.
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

public final class ActivityTrialAttachBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the stored type matches the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView svContent;

  private ActivityTrialAttachBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llContent, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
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
  public static ActivityTrialAttachBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards lets the parent shape the layout params while
    // keeping attachment optional; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_trial_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialAttachBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookups run from btnSubmit to sv_content, and the first null ends the search. For example,
      // if btnSubmit exists but ll_bottom_bar does not, the error reports ll_bottom_bar, whatever
      // the later views are.
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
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
      // The bar's children are bound through its own binding class, so navigationBar gives typed
      // access to them.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a layout with another root type fails here with
      // ClassCastException.
      return new ActivityTrialAttachBinding((ConstraintLayout) rootView, btnSubmit, llBottomBar,
          llContent, binding_navigationBar, svContent);
    }
    // getResourceName turns the int id left by the failed step into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

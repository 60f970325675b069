/*
 * Gives typed access to the activity_new_queue layout: a content frame, a bottom bar with previous
 * and next text buttons, a step label and an included navigation bar. inflate produces the tree
 * without letting LayoutInflater attach it, adds it to parent only on request, and then calls
 * bind. bind resolves six IDs one after another in field order. It stops at the first one that is
 * absent and reports that ID in a NullPointerException, so a returned binding never holds a null
 * view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityNewQueueBinding implements ViewBinding {
  /**
   * Private root reached through getRoot, which returns it with its concrete ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnPrevious;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llBottomBar;

  /**
   * Binding object for the included navigation bar layout; use its fields to reach the bar's
   * views.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvStepIndicator;

  private ActivityNewQueueBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnNext,
      @NonNull TextView btnPrevious, @NonNull FrameLayout flContent,
      @NonNull LinearLayout llBottomBar, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull TextView tvStepIndicator) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.flContent = flContent;
    this.llBottomBar = llBottomBar;
    this.navigationBar = navigationBar;
    this.tvStepIndicator = tvStepIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate from returning parent, so bind receives the layout's own
    // root, and parent still shapes the layout params. Manual attaching follows, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewQueueBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to report the first missing view ID.
    int id;
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      TextView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Any failure inside the navigation bar's own bind surfaces here, before tvStepIndicator is
      // checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvStepIndicator;
      TextView tvStepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvStepIndicator == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout; a different root element fails this
      // cast with ClassCastException.
      return new ActivityNewQueueBinding((ConstraintLayout) rootView, btnNext, btnPrevious,
          flContent, llBottomBar, binding_navigationBar, tvStepIndicator);
    }
    // id holds whichever ID failed last. For example, a layout lacking only ll_bottom_bar produces
    // a message ending in package:id/ll_bottom_bar, because the four earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_photo_capture_home layout to typed references: the root ConstraintLayout, a
 * LottieAnimationView, two LinearLayout panels, three TextViews and the included navigation bar.
 * inflate creates the view tree and passes it to bind. bind finds each required id in order, wraps
 * the navigation bar in a LayoutNavigationBarBinding, and either returns a fully populated binding
 * or throws a NullPointerException naming the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garrivel.aiyiyun.R;

public final class ActivityPhotoCaptureHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout heroPanel;

  @NonNull
  public final LottieAnimationView lottieScan;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvFootHint;

  @NonNull
  public final TextView tvPatient;

  /**
   * Only bind calls this, and only once all seven child references have been found.
   */
  private ActivityPhotoCaptureHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStart, @NonNull LinearLayout footer, @NonNull LinearLayout heroPanel,
      @NonNull LottieAnimationView lottieScan, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull TextView tvFootHint, @NonNull TextView tvPatient) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.footer = footer;
    this.heroPanel = heroPanel;
    this.lottieScan = lottieScan;
    this.navigationBar = navigationBar;
    this.tvFootHint = tvFootHint;
    this.tvPatient = tvPatient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCaptureHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCaptureHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching is done
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photo_capture_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCaptureHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in this order. For example, if btnStart and footer exist but heroPanel does not,
      // id is R.id.heroPanel at the break, and lottieScan and the later views are never searched.
      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.heroPanel;
      LinearLayout heroPanel = ViewBindings.findChildViewById(rootView, id);
      if (heroPanel == null) {
        break missingId;
      }

      id = R.id.lottieScan;
      LottieAnimationView lottieScan = ViewBindings.findChildViewById(rootView, id);
      if (lottieScan == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Turns the included bar's root view into its own binding, which resolves the views inside
      // it.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvFootHint;
      TextView tvFootHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFootHint == null) {
        break missingId;
      }

      id = R.id.tvPatient;
      TextView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ActivityPhotoCaptureHomeBinding((ConstraintLayout) rootView, btnStart, footer,
          heroPanel, lottieScan, binding_navigationBar, tvFootHint, tvPatient);
    }
    // Converts the id of the first missing view into its resource name so the exception message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

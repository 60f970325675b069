/*
 * Binds the activity_module_onboarding layout to typed fields so callers do not need their own
 * view lookups. Either inflate overload builds the layout and hands its root to bind. bind finds
 * eleven child views by id and calls the private constructor only once all of them are present.
 * Callers then reach the root through getRoot and each child through a public final field. A
 * missing view throws instead of leaving a half-filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.setupGuide.widget.ConfigStarMapView;
import com.garrivel.aiyiyun.R;

public final class ActivityModuleOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every view field here, this is set once by the constructor after bind has checked it is
   * non-null, so callers need no null checks.
   */
  @NonNull
  public final TextView btnStart;

  @NonNull
  public final LinearLayout chipSolution;

  @NonNull
  public final LinearLayout chipSubtype;

  @NonNull
  public final ConfigStarMapView starMap;

  @NonNull
  public final TextView tvBadgeSteps;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvPanelTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvSuccessCheck;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private ActivityModuleOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnStart, @NonNull LinearLayout chipSolution,
      @NonNull LinearLayout chipSubtype, @NonNull ConfigStarMapView starMap,
      @NonNull TextView tvBadgeSteps, @NonNull TextView tvHelp, @NonNull TextView tvPanelTitle,
      @NonNull TextView tvSubtitle, @NonNull TextView tvSuccess, @NonNull TextView tvSuccessCheck,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.chipSolution = chipSolution;
    this.chipSubtype = chipSubtype;
    this.starMap = starMap;
    this.tvBadgeSteps = tvBadgeSteps;
    this.tvHelp = tvHelp;
    this.tvPanelTitle = tvPanelTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvSuccess = tvSuccess;
    this.tvSuccessCheck = tvSuccessCheck;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached. The caller must place getRoot() into a
   * hierarchy itself, for example with setContentView.
   */
  @NonNull
  public static ActivityModuleOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call throws a NullPointerException.
   */
  @NonNull
  public static ActivityModuleOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means inflate returns the
    // layout's own root rather than the parent, and that root is the view bind must search.
    View root = inflater.inflate(R.layout.activity_module_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModuleOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed. For
    // example, if btn_start is found but chip_solution is not, id stays R.id.chip_solution. The
    // lookups run in this fixed order, so only the first missing view is ever reported.
    missingId: {
      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.chip_solution;
      LinearLayout chipSolution = ViewBindings.findChildViewById(rootView, id);
      if (chipSolution == null) {
        break missingId;
      }

      id = R.id.chip_subtype;
      LinearLayout chipSubtype = ViewBindings.findChildViewById(rootView, id);
      if (chipSubtype == null) {
        break missingId;
      }

      id = R.id.star_map;
      ConfigStarMapView starMap = ViewBindings.findChildViewById(rootView, id);
      if (starMap == null) {
        break missingId;
      }

      id = R.id.tv_badge_steps;
      TextView tvBadgeSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeSteps == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_panel_title;
      TextView tvPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_check;
      TextView tvSuccessCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessCheck == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityModuleOnboardingBinding((FrameLayout) rootView, btnStart, chipSolution,
          chipSubtype, starMap, tvBadgeSteps, tvHelp, tvPanelTitle, tvSubtitle, tvSuccess,
          tvSuccessCheck, tvTitle);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

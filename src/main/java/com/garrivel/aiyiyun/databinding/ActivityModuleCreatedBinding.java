/*
 * Binds the activity_module_created layout under a FrameLayout root. The layout has a hero panel,
 * a Lottie confetti animation, six chip text views, a module chip, a progress card, two plain
 * progress views named fill and rest, a progress label, title and description text, an actions
 * LinearLayout and three button text views. Callers use an inflate overload, which inflates the
 * layout detached, optionally adds it to a parent, and passes the root to bind. bind resolves
 * nineteen ids in a fixed order and either builds the binding or throws for the first absent one.
 * No state is kept beyond these final references.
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

import com.airbnb.lottie.LottieAnimationView;
import com.garrivel.aiyiyun.R;

public final class ActivityModuleCreatedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView btnAddPatient;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView btnEnter;

  @NonNull
  public final TextView chipAgent;

  @NonNull
  public final TextView chipFollow;

  @NonNull
  public final TextView chipForm;

  @NonNull
  public final TextView chipSolution;

  @NonNull
  public final TextView chipSop;

  @NonNull
  public final TextView chipSubtype;

  @NonNull
  public final LinearLayout heroPanel;

  /**
   * Animation view from the com.airbnb.lottie library, not an Android framework widget.
   */
  @NonNull
  public final LottieAnimationView lottieConfetti;

  @NonNull
  public final LinearLayout progressCard;

  /**
   * Declared as plain View, so any view class with id progressFill satisfies bind, and callers get
   * only View methods without casting.
   */
  @NonNull
  public final View progressFill;

  /**
   * Same plain View typing as progressFill.
   */
  @NonNull
  public final View progressRest;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvModuleChip;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after confirming that all nineteen views exist.
   */
  private ActivityModuleCreatedBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actions, @NonNull TextView btnAddPatient,
      @NonNull TextView btnContinue, @NonNull TextView btnEnter, @NonNull TextView chipAgent,
      @NonNull TextView chipFollow, @NonNull TextView chipForm, @NonNull TextView chipSolution,
      @NonNull TextView chipSop, @NonNull TextView chipSubtype, @NonNull LinearLayout heroPanel,
      @NonNull LottieAnimationView lottieConfetti, @NonNull LinearLayout progressCard,
      @NonNull View progressFill, @NonNull View progressRest, @NonNull TextView tvDesc,
      @NonNull TextView tvModuleChip, @NonNull TextView tvProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actions = actions;
    this.btnAddPatient = btnAddPatient;
    this.btnContinue = btnContinue;
    this.btnEnter = btnEnter;
    this.chipAgent = chipAgent;
    this.chipFollow = chipFollow;
    this.chipForm = chipForm;
    this.chipSolution = chipSolution;
    this.chipSop = chipSop;
    this.chipSubtype = chipSubtype;
    this.heroPanel = heroPanel;
    this.lottieConfetti = lottieConfetti;
    this.progressCard = progressCard;
    this.progressFill = progressFill;
    this.progressRest = progressRest;
    this.tvDesc = tvDesc;
    this.tvModuleChip = tvModuleChip;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed FrameLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static ActivityModuleCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModuleCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater uses parent only for layout
    // params. The addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_module_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids in this layout are camelCase, for example R.id.btnAddPatient, and the field names match
   * them. Checks run in the order below and stop at the first gap, reported as, for example,
   * "Missing required view with ID: com.garrivel.aiyiyun:id/tvTitle". rootView must be a FrameLayout.
   */
  @NonNull
  public static ActivityModuleCreatedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // Each lookup sets id first, so a break carries the failing id. With tvDesc and tvTitle both
    // absent, the message names tvDesc because it is checked earlier.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.btnAddPatient;
      TextView btnAddPatient = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPatient == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnEnter;
      TextView btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.chipAgent;
      TextView chipAgent = ViewBindings.findChildViewById(rootView, id);
      if (chipAgent == null) {
        break missingId;
      }

      id = R.id.chipFollow;
      TextView chipFollow = ViewBindings.findChildViewById(rootView, id);
      if (chipFollow == null) {
        break missingId;
      }

      id = R.id.chipForm;
      TextView chipForm = ViewBindings.findChildViewById(rootView, id);
      if (chipForm == null) {
        break missingId;
      }

      id = R.id.chipSolution;
      TextView chipSolution = ViewBindings.findChildViewById(rootView, id);
      if (chipSolution == null) {
        break missingId;
      }

      id = R.id.chipSop;
      TextView chipSop = ViewBindings.findChildViewById(rootView, id);
      if (chipSop == null) {
        break missingId;
      }

      id = R.id.chipSubtype;
      TextView chipSubtype = ViewBindings.findChildViewById(rootView, id);
      if (chipSubtype == null) {
        break missingId;
      }

      id = R.id.heroPanel;
      LinearLayout heroPanel = ViewBindings.findChildViewById(rootView, id);
      if (heroPanel == null) {
        break missingId;
      }

      id = R.id.lottieConfetti;
      // The declared LottieAnimationView type drives the generic return, so a view of another
      // class with this id throws ClassCastException at this assignment instead of taking the
      // missing-id path.
      LottieAnimationView lottieConfetti = ViewBindings.findChildViewById(rootView, id);
      if (lottieConfetti == null) {
        break missingId;
      }

      id = R.id.progressCard;
      LinearLayout progressCard = ViewBindings.findChildViewById(rootView, id);
      if (progressCard == null) {
        break missingId;
      }

      id = R.id.progressFill;
      // Typed View, so this step checks only that the view is present, never its class.
      View progressFill = ViewBindings.findChildViewById(rootView, id);
      if (progressFill == null) {
        break missingId;
      }

      id = R.id.progressRest;
      View progressRest = ViewBindings.findChildViewById(rootView, id);
      if (progressRest == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvModuleChip;
      TextView tvModuleChip = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleChip == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed.
      return new ActivityModuleCreatedBinding((FrameLayout) rootView, actions, btnAddPatient,
          btnContinue, btnEnter, chipAgent, chipFollow, chipForm, chipSolution, chipSop, chipSubtype,
          heroPanel, lottieConfetti, progressCard, progressFill, progressRest, tvDesc, tvModuleChip,
          tvProgress, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown whenever the layout lacks a required id, so a partly filled binding is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

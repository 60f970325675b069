/*
 * Holds typed references to the sixteen child views of the activity_solution_manage layout plus
 * its ConstraintLayout root. Callers either inflate, which builds the tree and then binds it, or
 * bind a tree they already have. bind resolves each id in a fixed order and stops at the first one
 * it cannot find. The navigation bar is wrapped in a nested binding built from the view found for
 * it. The private constructor stores every reference once, so the fields stay tied to the tree
 * that was bound and are never reassigned.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Instances come only from bind, and only after all sixteen lookups return a view, so no field is
 * ever null.
 */
public final class ActivitySolutionManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class placed under glow_gold or glow_teal in the layout
   * satisfies the lookup.
   */
  @NonNull
  public final View glowGold;

  @NonNull
  public final View glowTeal;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final LinearLayout llNormalHeader;

  @NonNull
  public final LinearLayout llQuickGroups;

  /**
   * Exposed as a binding instead of a view, so the bar's own children are reached through
   * navigationBar rather than looked up here.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final NestedScrollView quickScroll;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout stepChip;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvQuickState;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvSubtitle;

  private ActivitySolutionManageBinding(@NonNull ConstraintLayout rootView, @NonNull View glowGold,
      @NonNull View glowTeal, @NonNull LinearLayout llBottomActions,
      @NonNull LinearLayout llNormalHeader, @NonNull LinearLayout llQuickGroups,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull NestedScrollView quickScroll,
      @NonNull RecyclerView rvList, @NonNull LinearLayout stepChip, @NonNull TextView tvAdd,
      @NonNull TextView tvEmpty, @NonNull TextView tvHeading, @NonNull TextView tvNext,
      @NonNull TextView tvQuickState, @NonNull TextView tvStep, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.glowGold = glowGold;
    this.glowTeal = glowTeal;
    this.llBottomActions = llBottomActions;
    this.llNormalHeader = llNormalHeader;
    this.llQuickGroups = llQuickGroups;
    this.navigationBar = navigationBar;
    this.quickScroll = quickScroll;
    this.rvList = rvList;
    this.stepChip = stepChip;
    this.tvAdd = tvAdd;
    this.tvEmpty = tvEmpty;
    this.tvHeading = tvHeading;
    this.tvNext = tvNext;
    this.tvQuickState = tvQuickState;
    this.tvStep = tvStep;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolutionManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null; with it false the parent only
   * supplies layout params and the caller stays responsible for adding the root.
   */
  @NonNull
  public static ActivitySolutionManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's root rather than the parent, which is the
    // view bind needs to search and to cast.
    View root = inflater.inflate(R.layout.activity_solution_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches beneath rootView for each id; the first null result stops the search, so with both
   * tv_add and tv_next absent only tv_add is reported.
   */
  @NonNull
  public static ActivitySolutionManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.glow_gold;
      View glowGold = ViewBindings.findChildViewById(rootView, id);
      if (glowGold == null) {
        break missingId;
      }

      id = R.id.glow_teal;
      View glowTeal = ViewBindings.findChildViewById(rootView, id);
      if (glowTeal == null) {
        break missingId;
      }

      id = R.id.ll_bottom_actions;
      LinearLayout llBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (llBottomActions == null) {
        break missingId;
      }

      id = R.id.ll_normal_header;
      LinearLayout llNormalHeader = ViewBindings.findChildViewById(rootView, id);
      if (llNormalHeader == null) {
        break missingId;
      }

      id = R.id.ll_quick_groups;
      LinearLayout llQuickGroups = ViewBindings.findChildViewById(rootView, id);
      if (llQuickGroups == null) {
        break missingId;
      }

      // The navigation bar is found as a View and wrapped right away; later lookups such as
      // quick_scroll run only if this step succeeds.
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.quick_scroll;
      NestedScrollView quickScroll = ViewBindings.findChildViewById(rootView, id);
      if (quickScroll == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.step_chip;
      LinearLayout stepChip = ViewBindings.findChildViewById(rootView, id);
      if (stepChip == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_quick_state;
      TextView tvQuickState = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickState == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // All children are known to exist here; the cast of rootView is the one remaining way to
      // fail, raising ClassCastException if the layout's top view is another type.
      return new ActivitySolutionManageBinding((ConstraintLayout) rootView, glowGold, glowTeal,
          llBottomActions, llNormalHeader, llQuickGroups, binding_navigationBar, quickScroll, rvList,
          stepChip, tvAdd, tvEmpty, tvHeading, tvNext, tvQuickState, tvStep, tvSubtitle);
    }
    // id still holds the lookup that failed, so its resource name identifies the exact missing
    // view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

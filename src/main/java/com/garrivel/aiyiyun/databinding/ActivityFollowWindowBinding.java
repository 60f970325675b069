/*
 * Gives typed, non-null access to the views of the activity_follow_window layout. Callers get an
 * instance either from inflate, which builds the layout and optionally adds it to a parent, or
 * from bind, which wraps a view that is already inflated. bind looks up each view by id beneath
 * the root and stops at the first one that is absent, throwing an exception that names that id.
 * The navigation bar is wrapped in its own LayoutNavigationBarBinding. Every other field holds the
 * looked-up view directly, and none of the fields change after construction.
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

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

/**
 * Holds 28 view references plus the root, all final and all non-null once construction succeeds.
 * An instance is only as valid as the view tree it was bound to, so binding a different tree means
 * calling bind again.
 */
public final class ActivityFollowWindowBinding implements ViewBinding {
  /**
   * This is the exact view that bind received, cast to ConstraintLayout. It stays private so
   * callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardExisting;

  /**
   * Declared as a plain View with no narrower type, so callers get only the base View API for both
   * glow views unless they cast.
   */
  @NonNull
  public final View glowGold;

  @NonNull
  public final View glowTeal;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final LinearLayout llExistingWindows;

  @NonNull
  public final LinearLayout llManualAdd;

  @NonNull
  public final LinearLayout llPresetCandidates;

  /**
   * Typed as FlexboxLayout from the Google flexbox library despite the ll prefix, so
   * LinearLayout-only APIs such as setOrientation are not available on it.
   */
  @NonNull
  public final FlexboxLayout llReferenceChips;

  @NonNull
  public final LinearLayout llYears;

  /**
   * Holds a nested binding rather than a View. Its own fields come from the included layout found
   * under R.id.navigation_bar, and its root is that included view.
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
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvExistingEmpty;

  @NonNull
  public final TextView tvExistingTitle;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvQuickCount;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvWindowTitle;

  @NonNull
  public final TextView tvYear10;

  @NonNull
  public final TextView tvYear15;

  @NonNull
  public final TextView tvYear18;

  @NonNull
  public final TextView tvYear20;

  @NonNull
  public final TextView tvYear5;

  private ActivityFollowWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardExisting, @NonNull View glowGold, @NonNull View glowTeal,
      @NonNull LinearLayout llBottomActions, @NonNull LinearLayout llExistingWindows,
      @NonNull LinearLayout llManualAdd, @NonNull LinearLayout llPresetCandidates,
      @NonNull FlexboxLayout llReferenceChips, @NonNull LinearLayout llYears,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull NestedScrollView quickScroll,
      @NonNull RecyclerView rvList, @NonNull LinearLayout stepChip, @NonNull TextView tvAdd,
      @NonNull TextView tvCheckAll, @NonNull TextView tvExistingEmpty,
      @NonNull TextView tvExistingTitle, @NonNull TextView tvHeading, @NonNull TextView tvNext,
      @NonNull TextView tvQuickCount, @NonNull TextView tvStep, @NonNull TextView tvSubtitle,
      @NonNull TextView tvWindowTitle, @NonNull TextView tvYear10, @NonNull TextView tvYear15,
      @NonNull TextView tvYear18, @NonNull TextView tvYear20, @NonNull TextView tvYear5) {
    this.rootView = rootView;
    this.cardExisting = cardExisting;
    this.glowGold = glowGold;
    this.glowTeal = glowTeal;
    this.llBottomActions = llBottomActions;
    this.llExistingWindows = llExistingWindows;
    this.llManualAdd = llManualAdd;
    this.llPresetCandidates = llPresetCandidates;
    this.llReferenceChips = llReferenceChips;
    this.llYears = llYears;
    this.navigationBar = navigationBar;
    this.quickScroll = quickScroll;
    this.rvList = rvList;
    this.stepChip = stepChip;
    this.tvAdd = tvAdd;
    this.tvCheckAll = tvCheckAll;
    this.tvExistingEmpty = tvExistingEmpty;
    this.tvExistingTitle = tvExistingTitle;
    this.tvHeading = tvHeading;
    this.tvNext = tvNext;
    this.tvQuickCount = tvQuickCount;
    this.tvStep = tvStep;
    this.tvSubtitle = tvSubtitle;
    this.tvWindowTitle = tvWindowTitle;
    this.tvYear10 = tvYear10;
    this.tvYear15 = tvYear15;
    this.tvYear18 = tvYear18;
    this.tvYear20 = tvYear20;
    this.tvYear5 = tvYear5;
  }

  /**
   * Returns the root that bind received, narrowed to ConstraintLayout, for use wherever a
   * ViewBinding root is expected.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The root's XML layout attributes are then not resolved against
   * any container, so the caller must attach the view through an API that supplies its own layout
   * params.
   */
  @NonNull
  public static ActivityFollowWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so bind always
    // receives the inflated layout's root rather than the parent. A non-null parent still lets the
    // inflater build layout params for the root. If attachToParent is true and parent is null,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_follow_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view. If every view is found but rootView
   * is not a ConstraintLayout, the cast in the final step throws ClassCastException instead.
   */
  @NonNull
  public static ActivityFollowWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that lookup's id.
    // The code after the block can therefore report exactly which view was missing, and a
    // successful path never reaches it because it returns from inside.
    missingId: {
      id = R.id.card_existing;
      LinearLayout cardExisting = ViewBindings.findChildViewById(rootView, id);
      if (cardExisting == null) {
        break missingId;
      }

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

      id = R.id.ll_existing_windows;
      LinearLayout llExistingWindows = ViewBindings.findChildViewById(rootView, id);
      if (llExistingWindows == null) {
        break missingId;
      }

      id = R.id.ll_manual_add;
      LinearLayout llManualAdd = ViewBindings.findChildViewById(rootView, id);
      if (llManualAdd == null) {
        break missingId;
      }

      id = R.id.ll_preset_candidates;
      LinearLayout llPresetCandidates = ViewBindings.findChildViewById(rootView, id);
      if (llPresetCandidates == null) {
        break missingId;
      }

      id = R.id.ll_reference_chips;
      FlexboxLayout llReferenceChips = ViewBindings.findChildViewById(rootView, id);
      if (llReferenceChips == null) {
        break missingId;
      }

      id = R.id.ll_years;
      LinearLayout llYears = ViewBindings.findChildViewById(rootView, id);
      if (llYears == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The included view is wrapped immediately, so a problem inside the navigation bar layout
      // surfaces here, before any of the later ids are checked.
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

      id = R.id.tv_check_all;
      TextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_existing_empty;
      TextView tvExistingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvExistingEmpty == null) {
        break missingId;
      }

      id = R.id.tv_existing_title;
      TextView tvExistingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExistingTitle == null) {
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

      id = R.id.tv_quick_count;
      TextView tvQuickCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickCount == null) {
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

      id = R.id.tv_window_title;
      TextView tvWindowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWindowTitle == null) {
        break missingId;
      }

      id = R.id.tv_year_10;
      TextView tvYear10 = ViewBindings.findChildViewById(rootView, id);
      if (tvYear10 == null) {
        break missingId;
      }

      id = R.id.tv_year_15;
      TextView tvYear15 = ViewBindings.findChildViewById(rootView, id);
      if (tvYear15 == null) {
        break missingId;
      }

      id = R.id.tv_year_18;
      TextView tvYear18 = ViewBindings.findChildViewById(rootView, id);
      if (tvYear18 == null) {
        break missingId;
      }

      id = R.id.tv_year_20;
      TextView tvYear20 = ViewBindings.findChildViewById(rootView, id);
      if (tvYear20 == null) {
        break missingId;
      }

      id = R.id.tv_year_5;
      TextView tvYear5 = ViewBindings.findChildViewById(rootView, id);
      if (tvYear5 == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeed. Argument order must match the constructor's
      // parameter order, which follows the names sorted as strings; that is why tvYear5 comes
      // after tvYear20, since "5" sorts after "2".
      return new ActivityFollowWindowBinding((ConstraintLayout) rootView, cardExisting, glowGold,
          glowTeal, llBottomActions, llExistingWindows, llManualAdd, llPresetCandidates,
          llReferenceChips, llYears, binding_navigationBar, quickScroll, rvList, stepChip, tvAdd,
          tvCheckAll, tvExistingEmpty, tvExistingTitle, tvHeading, tvNext, tvQuickCount, tvStep,
          tvSubtitle, tvWindowTitle, tvYear10, tvYear15, tvYear18, tvYear20, tvYear5);
    }
    // getResourceName returns the full package:type/entry form. For example, if tv_year_5 were
    // absent, the message would end with "com.garrivel.aiyiyun:id/tv_year_5".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_package_benefit layout, whose root is a
 * LinearLayout. The two inflate methods inflate that layout and pass its root to bind. bind looks
 * up each required child by id, wraps the navigation bar include in its own
 * LayoutNavigationBarBinding, and passes every reference to the private constructor. The
 * constructor is called only from bind, and only when every listed view exists; otherwise bind
 * throws an exception naming the first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Each public field is final and set once by the constructor, so an instance keeps pointing at the
 * same views for its whole life; a re-inflated layout needs a new binding from inflate or bind.
 */
public final class ActivityPackageBenefitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout boxTrialIcon;

  @NonNull
  public final TextView btnFreeTrial;

  @NonNull
  public final TextView btnTrialClaim;

  @NonNull
  public final LinearLayout cardBenefit;

  @NonNull
  public final LinearLayout cardBenefitNone;

  @NonNull
  public final LinearLayout cardTrial;

  /**
   * Declared as a plain View, unlike the other typed fields, so only View methods are available on
   * it without a cast; the same holds for trialFill and trialRest.
   */
  @NonNull
  public final View dotRenew;

  @NonNull
  public final ImageView ivTrialIcon;

  @NonNull
  public final LinearLayout llFreeTrial;

  @NonNull
  public final LinearLayout llTiers;

  @NonNull
  public final LinearLayout llTrialNote;

  @NonNull
  public final LinearLayout llTrialProgress;

  @NonNull
  public final LinearLayout llUsage;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the included bar's own
   * children through this object, which bind builds from the view found under navigation_bar.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final LinearLayout rowRenew;

  @NonNull
  public final LinearLayout rowTiersCap;

  @NonNull
  public final LinearLayout rowTrialCap;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final View trialFill;

  @NonNull
  public final View trialRest;

  @NonNull
  public final LinearLayout trialTrack;

  @NonNull
  public final TextView tvBenefitName;

  @NonNull
  public final TextView tvBenefitNoneDesc;

  @NonNull
  public final TextView tvBenefitNoneName;

  @NonNull
  public final TextView tvBenefitState;

  @NonNull
  public final TextView tvBenefitUntil;

  @NonNull
  public final TextView tvFirstTeamGuide;

  @NonNull
  public final TextView tvFreeDetailLink;

  @NonNull
  public final TextView tvPurchaseNote;

  @NonNull
  public final TextView tvRenewManage;

  @NonNull
  public final TextView tvRenewState;

  @NonNull
  public final TextView tvSectionBenefit;

  @NonNull
  public final TextView tvTierAgreement;

  @NonNull
  public final TextView tvTiersState;

  @NonNull
  public final TextView tvTrialDesc;

  @NonNull
  public final TextView tvTrialGoTeam;

  @NonNull
  public final TextView tvTrialNote;

  @NonNull
  public final TextView tvTrialRemainDays;

  @NonNull
  public final TextView tvTrialTag;

  @NonNull
  public final TextView tvTrialTitle;

  @NonNull
  public final TextView tvTrialUsed;

  @NonNull
  public final TextView tvUsagePeriod;

  /**
   * Reached only from bind, which has already checked every argument for null; the constructor
   * itself stores the references without checking them.
   */
  private ActivityPackageBenefitBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout boxTrialIcon, @NonNull TextView btnFreeTrial,
      @NonNull TextView btnTrialClaim, @NonNull LinearLayout cardBenefit,
      @NonNull LinearLayout cardBenefitNone, @NonNull LinearLayout cardTrial,
      @NonNull View dotRenew, @NonNull ImageView ivTrialIcon, @NonNull LinearLayout llFreeTrial,
      @NonNull LinearLayout llTiers, @NonNull LinearLayout llTrialNote,
      @NonNull LinearLayout llTrialProgress, @NonNull LinearLayout llUsage,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull LinearLayout rowRenew,
      @NonNull LinearLayout rowTiersCap, @NonNull LinearLayout rowTrialCap,
      @NonNull ScrollView scrollRoot, @NonNull View trialFill, @NonNull View trialRest,
      @NonNull LinearLayout trialTrack, @NonNull TextView tvBenefitName,
      @NonNull TextView tvBenefitNoneDesc, @NonNull TextView tvBenefitNoneName,
      @NonNull TextView tvBenefitState, @NonNull TextView tvBenefitUntil,
      @NonNull TextView tvFirstTeamGuide, @NonNull TextView tvFreeDetailLink,
      @NonNull TextView tvPurchaseNote, @NonNull TextView tvRenewManage,
      @NonNull TextView tvRenewState, @NonNull TextView tvSectionBenefit,
      @NonNull TextView tvTierAgreement, @NonNull TextView tvTiersState,
      @NonNull TextView tvTrialDesc, @NonNull TextView tvTrialGoTeam, @NonNull TextView tvTrialNote,
      @NonNull TextView tvTrialRemainDays, @NonNull TextView tvTrialTag,
      @NonNull TextView tvTrialTitle, @NonNull TextView tvTrialUsed,
      @NonNull TextView tvUsagePeriod) {
    this.rootView = rootView;
    this.boxTrialIcon = boxTrialIcon;
    this.btnFreeTrial = btnFreeTrial;
    this.btnTrialClaim = btnTrialClaim;
    this.cardBenefit = cardBenefit;
    this.cardBenefitNone = cardBenefitNone;
    this.cardTrial = cardTrial;
    this.dotRenew = dotRenew;
    this.ivTrialIcon = ivTrialIcon;
    this.llFreeTrial = llFreeTrial;
    this.llTiers = llTiers;
    this.llTrialNote = llTrialNote;
    this.llTrialProgress = llTrialProgress;
    this.llUsage = llUsage;
    this.navigationBar = navigationBar;
    this.rowRenew = rowRenew;
    this.rowTiersCap = rowTiersCap;
    this.rowTrialCap = rowTrialCap;
    this.scrollRoot = scrollRoot;
    this.trialFill = trialFill;
    this.trialRest = trialRest;
    this.trialTrack = trialTrack;
    this.tvBenefitName = tvBenefitName;
    this.tvBenefitNoneDesc = tvBenefitNoneDesc;
    this.tvBenefitNoneName = tvBenefitNoneName;
    this.tvBenefitState = tvBenefitState;
    this.tvBenefitUntil = tvBenefitUntil;
    this.tvFirstTeamGuide = tvFirstTeamGuide;
    this.tvFreeDetailLink = tvFreeDetailLink;
    this.tvPurchaseNote = tvPurchaseNote;
    this.tvRenewManage = tvRenewManage;
    this.tvRenewState = tvRenewState;
    this.tvSectionBenefit = tvSectionBenefit;
    this.tvTierAgreement = tvTierAgreement;
    this.tvTiersState = tvTiersState;
    this.tvTrialDesc = tvTrialDesc;
    this.tvTrialGoTeam = tvTrialGoTeam;
    this.tvTrialNote = tvTrialNote;
    this.tvTrialRemainDays = tvTrialRemainDays;
    this.tvTrialTag = tvTrialTag;
    this.tvTrialTitle = tvTrialTitle;
    this.tvTrialUsed = tvTrialUsed;
    this.tvUsagePeriod = tvUsagePeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ActivityPackageBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because the root is then added to it
   * with addView directly.
   */
  @NonNull
  public static ActivityPackageBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the layout's own root instead of the
    // parent, while a non-null parent still supplies layout params built from the root's layout
    // attributes; bind needs that root, not the parent.
    View root = inflater.inflate(R.layout.activity_package_benefit, parent, false);
    // Attaching here, after inflation, has the same visible effect as inflating with attachToRoot
    // true but keeps root pointing at the layout's own LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view, such as one from inflate or one inside a larger hierarchy,
   * and requires every child id listed below to be present under it. The cast to LinearLayout
   * happens only after all lookups succeed, so a root of the wrong type shows up as a
   * ClassCastException only once all children have been found.
   */
  @NonNull
  public static ActivityPackageBenefitBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and the code below can name it.
    int id;
    // The labeled block is the single exit for every failed lookup: each null check breaks out of
    // it, skipping the constructor call and falling through to the exception below. The return is
    // reached only when the last lookup succeeds.
    missingId: {
      // The id is assigned before each lookup, so it already names the view being searched for if
      // the lookup returns null. The order of lookups decides which id is reported when several
      // are missing: the first missing one in this sequence wins.
      id = R.id.boxTrialIcon;
      // findChildViewById searches below rootView for this id and returns null when none matches.
      // Its result is assigned to the declared type, so a view with the right id but a different
      // class fails with ClassCastException rather than a null break.
      FrameLayout boxTrialIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxTrialIcon == null) {
        break missingId;
      }

      id = R.id.btnFreeTrial;
      TextView btnFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrial == null) {
        break missingId;
      }

      id = R.id.btnTrialClaim;
      TextView btnTrialClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnTrialClaim == null) {
        break missingId;
      }

      id = R.id.cardBenefit;
      LinearLayout cardBenefit = ViewBindings.findChildViewById(rootView, id);
      if (cardBenefit == null) {
        break missingId;
      }

      id = R.id.cardBenefitNone;
      LinearLayout cardBenefitNone = ViewBindings.findChildViewById(rootView, id);
      if (cardBenefitNone == null) {
        break missingId;
      }

      id = R.id.cardTrial;
      LinearLayout cardTrial = ViewBindings.findChildViewById(rootView, id);
      if (cardTrial == null) {
        break missingId;
      }

      id = R.id.dotRenew;
      View dotRenew = ViewBindings.findChildViewById(rootView, id);
      if (dotRenew == null) {
        break missingId;
      }

      id = R.id.ivTrialIcon;
      ImageView ivTrialIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrialIcon == null) {
        break missingId;
      }

      id = R.id.llFreeTrial;
      LinearLayout llFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (llFreeTrial == null) {
        break missingId;
      }

      id = R.id.llTiers;
      LinearLayout llTiers = ViewBindings.findChildViewById(rootView, id);
      if (llTiers == null) {
        break missingId;
      }

      id = R.id.llTrialNote;
      LinearLayout llTrialNote = ViewBindings.findChildViewById(rootView, id);
      if (llTrialNote == null) {
        break missingId;
      }

      id = R.id.llTrialProgress;
      LinearLayout llTrialProgress = ViewBindings.findChildViewById(rootView, id);
      if (llTrialProgress == null) {
        break missingId;
      }

      id = R.id.llUsage;
      LinearLayout llUsage = ViewBindings.findChildViewById(rootView, id);
      if (llUsage == null) {
        break missingId;
      }

      // The include's id is navigation_bar rather than a camel-case name like the others. The
      // found view is typed as a plain View because it is only used to build the nested binding.
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Runs as soon as the bar is found and before the remaining lookups, so whatever
      // LayoutNavigationBarBinding.bind does with its view happens even if a later lookup fails
      // and no binding is returned.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rowRenew;
      LinearLayout rowRenew = ViewBindings.findChildViewById(rootView, id);
      if (rowRenew == null) {
        break missingId;
      }

      id = R.id.rowTiersCap;
      LinearLayout rowTiersCap = ViewBindings.findChildViewById(rootView, id);
      if (rowTiersCap == null) {
        break missingId;
      }

      id = R.id.rowTrialCap;
      LinearLayout rowTrialCap = ViewBindings.findChildViewById(rootView, id);
      if (rowTrialCap == null) {
        break missingId;
      }

      id = R.id.scrollRoot;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.trialFill;
      View trialFill = ViewBindings.findChildViewById(rootView, id);
      if (trialFill == null) {
        break missingId;
      }

      id = R.id.trialRest;
      View trialRest = ViewBindings.findChildViewById(rootView, id);
      if (trialRest == null) {
        break missingId;
      }

      id = R.id.trialTrack;
      LinearLayout trialTrack = ViewBindings.findChildViewById(rootView, id);
      if (trialTrack == null) {
        break missingId;
      }

      id = R.id.tvBenefitName;
      TextView tvBenefitName = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitName == null) {
        break missingId;
      }

      id = R.id.tvBenefitNoneDesc;
      TextView tvBenefitNoneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitNoneDesc == null) {
        break missingId;
      }

      id = R.id.tvBenefitNoneName;
      TextView tvBenefitNoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitNoneName == null) {
        break missingId;
      }

      id = R.id.tvBenefitState;
      TextView tvBenefitState = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitState == null) {
        break missingId;
      }

      id = R.id.tvBenefitUntil;
      TextView tvBenefitUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitUntil == null) {
        break missingId;
      }

      id = R.id.tvFirstTeamGuide;
      TextView tvFirstTeamGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstTeamGuide == null) {
        break missingId;
      }

      id = R.id.tvFreeDetailLink;
      TextView tvFreeDetailLink = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeDetailLink == null) {
        break missingId;
      }

      id = R.id.tvPurchaseNote;
      TextView tvPurchaseNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseNote == null) {
        break missingId;
      }

      id = R.id.tvRenewManage;
      TextView tvRenewManage = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewManage == null) {
        break missingId;
      }

      id = R.id.tvRenewState;
      TextView tvRenewState = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewState == null) {
        break missingId;
      }

      id = R.id.tvSectionBenefit;
      TextView tvSectionBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionBenefit == null) {
        break missingId;
      }

      id = R.id.tvTierAgreement;
      TextView tvTierAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvTierAgreement == null) {
        break missingId;
      }

      id = R.id.tvTiersState;
      TextView tvTiersState = ViewBindings.findChildViewById(rootView, id);
      if (tvTiersState == null) {
        break missingId;
      }

      id = R.id.tvTrialDesc;
      TextView tvTrialDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDesc == null) {
        break missingId;
      }

      id = R.id.tvTrialGoTeam;
      TextView tvTrialGoTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialGoTeam == null) {
        break missingId;
      }

      id = R.id.tvTrialNote;
      TextView tvTrialNote = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialNote == null) {
        break missingId;
      }

      id = R.id.tvTrialRemainDays;
      TextView tvTrialRemainDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialRemainDays == null) {
        break missingId;
      }

      id = R.id.tvTrialTag;
      TextView tvTrialTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialTag == null) {
        break missingId;
      }

      id = R.id.tvTrialTitle;
      TextView tvTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialTitle == null) {
        break missingId;
      }

      id = R.id.tvTrialUsed;
      TextView tvTrialUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialUsed == null) {
        break missingId;
      }

      id = R.id.tvUsagePeriod;
      TextView tvUsagePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvUsagePeriod == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view. The arguments follow the
      // constructor's parameter order, so adding or removing a view means changing the field, the
      // constructor parameter, the assignment and this call together.
      return new ActivityPackageBenefitBinding((LinearLayout) rootView, boxTrialIcon, btnFreeTrial,
          btnTrialClaim, cardBenefit, cardBenefitNone, cardTrial, dotRenew, ivTrialIcon, llFreeTrial,
          llTiers, llTrialNote, llTrialProgress, llUsage, binding_navigationBar, rowRenew,
          rowTiersCap, rowTrialCap, scrollRoot, trialFill, trialRest, trialTrack, tvBenefitName,
          tvBenefitNoneDesc, tvBenefitNoneName, tvBenefitState, tvBenefitUntil, tvFirstTeamGuide,
          tvFreeDetailLink, tvPurchaseNote, tvRenewManage, tvRenewState, tvSectionBenefit,
          tvTierAgreement, tvTiersState, tvTrialDesc, tvTrialGoTeam, tvTrialNote, tvTrialRemainDays,
          tvTrialTag, tvTrialTitle, tvTrialUsed, tvUsagePeriod);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry.
    // For example, if tvTrialNote were the first missing view, the message would end with
    // ":id/tvTrialNote".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

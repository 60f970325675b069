/*
 * Exposes the activity_sse_chat layout as typed fields, 27 required views plus the root
 * ConstraintLayout. One nested binding covers an included balance banner. The rest are image,
 * text, scroll, linear-layout and Lottie animation views. The inflate methods build the tree and
 * delegate to bind, which finds each child in a fixed order and builds the binding only when all
 * 27 are found. The first absent ID becomes a NullPointerException naming it. The layout's IDs mix
 * camelCase and snake_case, so a field name does not show the resource ID it was found under.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.norlalor.views.NavSubtitleTextView;
import com.garrivel.aiyiyun.R;

public final class ActivitySseChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding object rather than a View; the banner's own children are reached through it.
   */
  @NonNull
  public final LayoutBalanceBannerBinding balanceBanner;

  @NonNull
  public final TextView btnAddPatient;

  @NonNull
  public final LinearLayout btnAutoCommit;

  @NonNull
  public final TextView btnBackHome;

  @NonNull
  public final ImageView ivAutoCommitSwitch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivProgressChevron;

  @NonNull
  public final LinearLayout llElapsed;

  @NonNull
  public final LinearLayout logContainer;

  @NonNull
  public final ScrollView logScroll;

  @NonNull
  public final LottieAnimationView lottieAi;

  @NonNull
  public final LottieAnimationView lottieFile;

  @NonNull
  public final LinearLayout lyActions;

  /**
   * Found under the ID ly_nav, one of the few snake_case IDs in this layout, unlike the camelCase
   * IDs of most fields.
   */
  @NonNull
  public final ConstraintLayout lyNav;

  @NonNull
  public final LinearLayout progressCard;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView tvAiStatus;

  @NonNull
  public final TextView tvAutoCommitTitle;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvLogMore;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvProgressToggle;

  /**
   * Typed as NavSubtitleTextView, so the view found under tv_sub_title must be of that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NavSubtitleTextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor takes 28 parameters, many of the same type, so their order must match the
   * single call at the end of bind exactly; a swap between two TextViews would compile and
   * silently bind the wrong view.
   */
  private ActivitySseChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBalanceBannerBinding balanceBanner, @NonNull TextView btnAddPatient,
      @NonNull LinearLayout btnAutoCommit, @NonNull TextView btnBackHome,
      @NonNull ImageView ivAutoCommitSwitch, @NonNull ImageView ivBack, @NonNull ImageView ivCancel,
      @NonNull ImageView ivProgressChevron, @NonNull LinearLayout llElapsed,
      @NonNull LinearLayout logContainer, @NonNull ScrollView logScroll,
      @NonNull LottieAnimationView lottieAi, @NonNull LottieAnimationView lottieFile,
      @NonNull LinearLayout lyActions, @NonNull ConstraintLayout lyNav,
      @NonNull LinearLayout progressCard, @NonNull ScrollView scrollContent,
      @NonNull TextView tvAiStatus, @NonNull TextView tvAutoCommitTitle, @NonNull TextView tvElapsed,
      @NonNull TextView tvHeading, @NonNull TextView tvLogMore, @NonNull TextView tvNotice,
      @NonNull TextView tvProgressTitle, @NonNull TextView tvProgressToggle,
      @NonNull NavSubtitleTextView tvSubTitle, @NonNull TextView tvTitle) {
    // Plain field assignments with no checks; non-null values are guaranteed only because bind
    // rejects any missing view first.
    this.rootView = rootView;
    this.balanceBanner = balanceBanner;
    this.btnAddPatient = btnAddPatient;
    this.btnAutoCommit = btnAutoCommit;
    this.btnBackHome = btnBackHome;
    this.ivAutoCommitSwitch = ivAutoCommitSwitch;
    this.ivBack = ivBack;
    this.ivCancel = ivCancel;
    this.ivProgressChevron = ivProgressChevron;
    this.llElapsed = llElapsed;
    this.logContainer = logContainer;
    this.logScroll = logScroll;
    this.lottieAi = lottieAi;
    this.lottieFile = lottieFile;
    this.lyActions = lyActions;
    this.lyNav = lyNav;
    this.progressCard = progressCard;
    this.scrollContent = scrollContent;
    this.tvAiStatus = tvAiStatus;
    this.tvAutoCommitTitle = tvAutoCommitTitle;
    this.tvElapsed = tvElapsed;
    this.tvHeading = tvHeading;
    this.tvLogMore = tvLogMore;
    this.tvNotice = tvNotice;
    this.tvProgressTitle = tvProgressTitle;
    this.tvProgressToggle = tvProgressToggle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySseChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root detached; attaching it is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySseChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the optional parent supply layout params without
    // adding the view yet.
    View root = inflater.inflate(R.layout.activity_sse_chat, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is invoked on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySseChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the constructor and drops to the error code after
    // it, with id still holding the ID of the failing lookup.
    missingId: {
      // Each step writes id before its lookup; the error message depends on this ordering.
      id = R.id.balanceBanner;
      // A null result from findChildViewById is the only failure signal checked; each step stops
      // at the first null.
      View balanceBanner = ViewBindings.findChildViewById(rootView, id);
      if (balanceBanner == null) {
        break missingId;
      }
      // The banner's nested binding is built right after its view is found, before any later view
      // has been checked.
      LayoutBalanceBannerBinding binding_balanceBanner = LayoutBalanceBannerBinding.bind(balanceBanner);

      id = R.id.btnAddPatient;
      TextView btnAddPatient = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPatient == null) {
        break missingId;
      }

      id = R.id.btnAutoCommit;
      LinearLayout btnAutoCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoCommit == null) {
        break missingId;
      }

      id = R.id.btnBackHome;
      TextView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.ivAutoCommitSwitch;
      ImageView ivAutoCommitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoCommitSwitch == null) {
        break missingId;
      }

      // The IDs iv_back and iv_cancel use snake_case, unlike their neighbours, and the field names
      // do not show this; any change to these IDs must be matched here.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivProgressChevron;
      ImageView ivProgressChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressChevron == null) {
        break missingId;
      }

      id = R.id.llElapsed;
      LinearLayout llElapsed = ViewBindings.findChildViewById(rootView, id);
      if (llElapsed == null) {
        break missingId;
      }

      id = R.id.logContainer;
      LinearLayout logContainer = ViewBindings.findChildViewById(rootView, id);
      if (logContainer == null) {
        break missingId;
      }

      id = R.id.logScroll;
      ScrollView logScroll = ViewBindings.findChildViewById(rootView, id);
      if (logScroll == null) {
        break missingId;
      }

      id = R.id.lottieAi;
      // The generic lookup is assigned to LottieAnimationView, so a view of another class under
      // lottieAi fails with ClassCastException here rather than at use.
      LottieAnimationView lottieAi = ViewBindings.findChildViewById(rootView, id);
      if (lottieAi == null) {
        break missingId;
      }

      id = R.id.lottieFile;
      LottieAnimationView lottieFile = ViewBindings.findChildViewById(rootView, id);
      if (lottieFile == null) {
        break missingId;
      }

      id = R.id.lyActions;
      LinearLayout lyActions = ViewBindings.findChildViewById(rootView, id);
      if (lyActions == null) {
        break missingId;
      }

      id = R.id.ly_nav;
      ConstraintLayout lyNav = ViewBindings.findChildViewById(rootView, id);
      if (lyNav == null) {
        break missingId;
      }

      id = R.id.progressCard;
      LinearLayout progressCard = ViewBindings.findChildViewById(rootView, id);
      if (progressCard == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvAiStatus;
      TextView tvAiStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAiStatus == null) {
        break missingId;
      }

      id = R.id.tvAutoCommitTitle;
      TextView tvAutoCommitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCommitTitle == null) {
        break missingId;
      }

      id = R.id.tvElapsed;
      TextView tvElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsed == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvLogMore;
      TextView tvLogMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLogMore == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvProgressTitle;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      id = R.id.tvProgressToggle;
      TextView tvProgressToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressToggle == null) {
        break missingId;
      }

      // tv_sub_title and tv_title are the last two lookups, so a missing one is reported only when
      // the 25 lookups before it have succeeded.
      id = R.id.tv_sub_title;
      NavSubtitleTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 27 lookups have succeeded; the cast of the root still throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ActivitySseChatBinding((ConstraintLayout) rootView, binding_balanceBanner,
          btnAddPatient, btnAutoCommit, btnBackHome, ivAutoCommitSwitch, ivBack, ivCancel,
          ivProgressChevron, llElapsed, logContainer, logScroll, lottieAi, lottieFile, lyActions,
          lyNav, progressCard, scrollContent, tvAiStatus, tvAutoCommitTitle, tvElapsed, tvHeading,
          tvLogMore, tvNotice, tvProgressTitle, tvProgressToggle, tvSubTitle, tvTitle);
    }
    // Example: if logScroll is absent, the block breaks at that step, id holds R.id.logScroll, and
    // the message reports its resource name of the form package:id/logScroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

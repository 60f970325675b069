/*
 * Binds the activity_ai_prompt layout's 21 child views to typed fields on a ConstraintLayout root:
 * two ScrollViews, five LinearLayouts, an ImageView, twelve TextViews and an included navigation
 * bar. inflate creates the tree and hands its root to bind. bind fetches every child by id in a
 * fixed order, wraps the navigation bar in a LayoutNavigationBarBinding, and calls the private
 * constructor only after every lookup succeeds. The first absent child ends bind with a
 * NullPointerException carrying its resource name, so no partly filled binding is returned. The
 * class only holds references and sets no text, visibility or listeners.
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

import com.garrivel.aiyiyun.R;

public final class ActivityAiPromptBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aiSection;

  /**
   * btnPrev and btnStart are bound as TextView; if the layout element were another type, the
   * assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final TextView btnPrev;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout logContainer;

  @NonNull
  public final ScrollView logScroll;

  /**
   * A nested binding, so the navigation bar's own children are reached through navigationBar
   * rather than through fields here.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout summaryCard;

  @NonNull
  public final LinearLayout summarySection;

  @NonNull
  public final TextView tvAiStatus;

  @NonNull
  public final TextView tvClassSummary;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvEyebrow;

  @NonNull
  public final TextView tvGoldHint;

  @NonNull
  public final TextView tvStartHint;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; its 22 parameters must stay in the same order as the call in bind, because many share
   * the TextView type and a swap would still compile.
   */
  private ActivityAiPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aiSection, @NonNull TextView btnPrev, @NonNull TextView btnStart,
      @NonNull LinearLayout footer, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout logContainer, @NonNull ScrollView logScroll,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull ScrollView scrollContent,
      @NonNull LinearLayout summaryCard, @NonNull LinearLayout summarySection,
      @NonNull TextView tvAiStatus, @NonNull TextView tvClassSummary, @NonNull TextView tvElapsed,
      @NonNull TextView tvExpand, @NonNull TextView tvEyebrow, @NonNull TextView tvGoldHint,
      @NonNull TextView tvStartHint, @NonNull TextView tvSubtitle, @NonNull TextView tvSummary,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aiSection = aiSection;
    this.btnPrev = btnPrev;
    this.btnStart = btnStart;
    this.footer = footer;
    this.ivAvatar = ivAvatar;
    this.logContainer = logContainer;
    this.logScroll = logScroll;
    this.navigationBar = navigationBar;
    this.scrollContent = scrollContent;
    this.summaryCard = summaryCard;
    this.summarySection = summarySection;
    this.tvAiStatus = tvAiStatus;
    this.tvClassSummary = tvClassSummary;
    this.tvElapsed = tvElapsed;
    this.tvExpand = tvExpand;
    this.tvEyebrow = tvEyebrow;
    this.tvGoldHint = tvGoldHint;
    this.tvStartHint = tvStartHint;
    this.tvSubtitle = tvSubtitle;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, which bind needs; attaching
    // happens afterwards through addView, and a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_ai_prompt, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPromptBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookup order follows field names, so the reported view is the earliest one missing; e.g.
    // with footer and tvTitle both absent, the error names footer.
    missingId: {
      id = R.id.aiSection;
      LinearLayout aiSection = ViewBindings.findChildViewById(rootView, id);
      if (aiSection == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      TextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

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

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested binding is made at once, before scrollContent and the later views are checked;
      // if a later view is missing, it is discarded with the throw.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.summaryCard;
      LinearLayout summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = R.id.summarySection;
      LinearLayout summarySection = ViewBindings.findChildViewById(rootView, id);
      if (summarySection == null) {
        break missingId;
      }

      id = R.id.tvAiStatus;
      TextView tvAiStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAiStatus == null) {
        break missingId;
      }

      id = R.id.tvClassSummary;
      TextView tvClassSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvClassSummary == null) {
        break missingId;
      }

      id = R.id.tvElapsed;
      TextView tvElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsed == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvEyebrow;
      TextView tvEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (tvEyebrow == null) {
        break missingId;
      }

      id = R.id.tvGoldHint;
      TextView tvGoldHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldHint == null) {
        break missingId;
      }

      id = R.id.tvStartHint;
      TextView tvStartHint = ViewBindings.findChildViewById(rootView, id);
      if (tvStartHint == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Uses the snake-case id tv_summary, so an error for this view reports :id/tv_summary
      // although the field is tvSummary.
      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast requires the layout's top element to
      // be a ConstraintLayout.
      return new ActivityAiPromptBinding((ConstraintLayout) rootView, aiSection, btnPrev, btnStart,
          footer, ivAvatar, logContainer, logScroll, binding_navigationBar, scrollContent,
          summaryCard, summarySection, tvAiStatus, tvClassSummary, tvElapsed, tvExpand, tvEyebrow,
          tvGoldHint, tvStartHint, tvSubtitle, tvSummary, tvTitle);
    }
    // id still holds the failed id, so getResourceName yields its full package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

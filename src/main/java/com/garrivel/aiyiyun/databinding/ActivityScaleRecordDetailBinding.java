/*
 * Binds the scale record detail layout: four LinearLayout containers, a nested navigation bar and
 * six text views, all of them required. bind looks them up in a fixed order and wraps the
 * navigation bar view in its own binding. It builds this object only when every lookup succeeds;
 * otherwise it throws, naming the first id it could not find. getRoot exposes the root as a
 * ConstraintLayout.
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

import com.garrivel.aiyiyun.R;

public final class ActivityScaleRecordDetailBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot. Each child reference is a public final
   * field, set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAnswerContainer;

  @NonNull
  public final LinearLayout llInfoContainer;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final LinearLayout llResultsContainer;

  /**
   * Holds the LayoutNavigationBarBinding built from the navigation bar view, not the view itself.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvAnswerToggle;

  @NonNull
  public final TextView tvCardInfoTitle;

  @NonNull
  public final TextView tvCardResultTitle;

  @NonNull
  public final TextView tvGradeBadge;

  @NonNull
  public final TextView tvTotalScore;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every argument was found.
   */
  private ActivityScaleRecordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAnswerContainer, @NonNull LinearLayout llInfoContainer,
      @NonNull LinearLayout llResultContainer, @NonNull LinearLayout llResultsContainer,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvAnswer,
      @NonNull TextView tvAnswerToggle, @NonNull TextView tvCardInfoTitle,
      @NonNull TextView tvCardResultTitle, @NonNull TextView tvGradeBadge,
      @NonNull TextView tvTotalScore) {
    this.rootView = rootView;
    this.llAnswerContainer = llAnswerContainer;
    this.llInfoContainer = llInfoContainer;
    this.llResultContainer = llResultContainer;
    this.llResultsContainer = llResultsContainer;
    this.navigationBar = navigationBar;
    this.tvAnswer = tvAnswer;
    this.tvAnswerToggle = tvAnswerToggle;
    this.tvCardInfoTitle = tvCardInfoTitle;
    this.tvCardResultTitle = tvCardResultTitle;
    this.tvGradeBadge = tvGradeBadge;
    this.tvTotalScore = tvTotalScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScaleRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is not attached anywhere and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScaleRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout parameters.
    // Attaching happens afterwards through addView, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scale_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScaleRecordDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves id holding the first view that was not
    // found. The lookups run in the order written here, from ll_answer_container through
    // tv_total_score.
    missingId: {
      id = R.id.ll_answer_container;
      // findChildViewById searches the children of rootView and returns null when no child matches
      // or when rootView is not a ViewGroup.
      LinearLayout llAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerContainer == null) {
        break missingId;
      }

      id = R.id.ll_info_container;
      LinearLayout llInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInfoContainer == null) {
        break missingId;
      }

      id = R.id.ll_result_container;
      LinearLayout llResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.ll_results_container;
      LinearLayout llResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultsContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The navigation bar is first found as a plain View, then wrapped by
      // LayoutNavigationBarBinding.bind before the remaining text views are looked up.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_answer_toggle;
      TextView tvAnswerToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerToggle == null) {
        break missingId;
      }

      id = R.id.tv_card_info_title;
      TextView tvCardInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_result_title;
      TextView tvCardResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_grade_badge;
      TextView tvGradeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeBadge == null) {
        break missingId;
      }

      id = R.id.tv_total_score;
      TextView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScore == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityScaleRecordDetailBinding((ConstraintLayout) rootView, llAnswerContainer,
          llInfoContainer, llResultContainer, llResultsContainer, binding_navigationBar, tvAnswer,
          tvAnswerToggle, tvCardInfoTitle, tvCardResultTitle, tvGradeBadge, tvTotalScore);
    }
    // getResourceName returns the full name of the missing id, such as package:id/tv_total_score,
    // and that name is appended to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

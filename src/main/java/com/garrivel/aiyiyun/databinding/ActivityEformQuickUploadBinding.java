/*
 * Inflates or wraps the activity_eform_quick_upload layout and exposes twenty-three of its
 * descendants as typed, non-null fields: eleven TextViews, nine LinearLayouts, two ScrollViews and
 * the included navigation bar's own binding. Both inflate overloads lead into bind. bind walks the
 * ids one by one and calls the constructor only after every lookup has succeeded. Any absent id
 * ends the walk at once with a NullPointerException that names it, so a returned instance never
 * has a null field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityEformQuickUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field is final and is assigned once in the constructor, so it keeps pointing at the view
   * found when bind ran. If code later removes or replaces that view in the hierarchy, the field
   * still refers to the old, detached view.
   */
  @NonNull
  public final LinearLayout aiSection;

  @NonNull
  public final TextView btnDetail;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final LinearLayout btnRow;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final LinearLayout fileList;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout logContainer;

  @NonNull
  public final ScrollView logScroll;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final LinearLayout notice;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout stepChip;

  @NonNull
  public final TextView tvAiStatus;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final TextView tvFootHint;

  @NonNull
  public final TextView tvGoldHint;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final LinearLayout uploadZone;

  /**
   * Parameters follow the field order, with navigationBar in the slot for the navigation_bar id.
   * Eleven of them are TextView and nine are LinearLayout, so a reordering mistake in the call
   * from bind compiles without complaint and only shows up as the wrong view behind a field.
   */
  private ActivityEformQuickUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aiSection, @NonNull TextView btnDetail, @NonNull TextView btnNext,
      @NonNull LinearLayout btnRow, @NonNull TextView btnStart, @NonNull LinearLayout fileList,
      @NonNull LinearLayout footer, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout logContainer, @NonNull ScrollView logScroll,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull LinearLayout notice,
      @NonNull ScrollView scrollView, @NonNull LinearLayout stepChip, @NonNull TextView tvAiStatus,
      @NonNull TextView tvElapsed, @NonNull TextView tvFootHint, @NonNull TextView tvGoldHint,
      @NonNull TextView tvHeading, @NonNull TextView tvNotice, @NonNull TextView tvStep,
      @NonNull TextView tvSubtitle, @NonNull LinearLayout uploadZone) {
    this.rootView = rootView;
    this.aiSection = aiSection;
    this.btnDetail = btnDetail;
    this.btnNext = btnNext;
    this.btnRow = btnRow;
    this.btnStart = btnStart;
    this.fileList = fileList;
    this.footer = footer;
    this.llEmpty = llEmpty;
    this.logContainer = logContainer;
    this.logScroll = logScroll;
    this.navigationBar = navigationBar;
    this.notice = notice;
    this.scrollView = scrollView;
    this.stepChip = stepChip;
    this.tvAiStatus = tvAiStatus;
    this.tvElapsed = tvElapsed;
    this.tvFootHint = tvFootHint;
    this.tvGoldHint = tvGoldHint;
    this.tvHeading = tvHeading;
    this.tvNotice = tvNotice;
    this.tvStep = tvStep;
    this.tvSubtitle = tvSubtitle;
    this.uploadZone = uploadZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEformQuickUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEformQuickUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, while
    // parent still supplies layout params. The optional attach is then a separate step, so bind
    // always receives the root it expects.
    View root = inflater.inflate(R.layout.activity_eform_quick_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEformQuickUploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress. Each failed check leaves the labeled block
    // and jumps to the error code with that value still set. Because the checks run in this fixed
    // order, only the first missing view is reported when several are missing: with both btnNext
    // and footer absent, the message names btnNext.
    missingId: {
      id = R.id.aiSection;
      // The generic lookup result is cast to the declared local type on assignment. If a view with
      // this id exists but is not a LinearLayout, the call fails with ClassCastException instead
      // of reaching the missing-id path.
      LinearLayout aiSection = ViewBindings.findChildViewById(rootView, id);
      if (aiSection == null) {
        break missingId;
      }

      id = R.id.btnDetail;
      TextView btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnRow;
      LinearLayout btnRow = ViewBindings.findChildViewById(rootView, id);
      if (btnRow == null) {
        break missingId;
      }

      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.fileList;
      LinearLayout fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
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
      // The nested binding is created as soon as its view is found, before the remaining lookups
      // run. If a later id is missing, it is simply dropped when the exception is thrown.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.notice;
      LinearLayout notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stepChip;
      LinearLayout stepChip = ViewBindings.findChildViewById(rootView, id);
      if (stepChip == null) {
        break missingId;
      }

      id = R.id.tvAiStatus;
      TextView tvAiStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAiStatus == null) {
        break missingId;
      }

      id = R.id.tvElapsed;
      TextView tvElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsed == null) {
        break missingId;
      }

      id = R.id.tvFootHint;
      TextView tvFootHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFootHint == null) {
        break missingId;
      }

      id = R.id.tvGoldHint;
      TextView tvGoldHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldHint == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvStep;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.uploadZone;
      LinearLayout uploadZone = ViewBindings.findChildViewById(rootView, id);
      if (uploadZone == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. The argument list must match
      // the constructor's order exactly, since most neighbouring parameters share a type.
      return new ActivityEformQuickUploadBinding((ConstraintLayout) rootView, aiSection, btnDetail,
          btnNext, btnRow, btnStart, fileList, footer, llEmpty, logContainer, logScroll,
          binding_navigationBar, notice, scrollView, stepChip, tvAiStatus, tvElapsed, tvFootHint,
          tvGoldHint, tvHeading, tvNotice, tvStep, tvSubtitle, uploadZone);
    }
    // This runs only on the failure path, so resources are touched only when a view is missing.
    // The message reads "Missing required view with ID: " followed by a name such as
    // package:id/tvStep.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

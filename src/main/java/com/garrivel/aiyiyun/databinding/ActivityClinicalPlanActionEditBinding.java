/*
 * Gives typed access to the views of the activity_clinical_plan_action_edit layout, whose root is
 * a LinearLayout. Callers inflate through either inflate overload or hand an existing root to
 * bind, and both paths end in bind. bind looks up fourteen required children in a fixed order and
 * wraps the navigation bar in a LayoutNavigationBarBinding. It constructs the instance only when
 * every lookup succeeds. Three EditText fields, two FlexboxLayout containers and eight TextViews
 * make up the rest, all final and non-null once built.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class ActivityClinicalPlanActionEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDetail;

  @NonNull
  public final EditText etTiming;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final FlexboxLayout flexShortcuts;

  @NonNull
  public final FlexboxLayout flexTypes;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvClearDate;

  @NonNull
  public final TextView tvDetailCount;

  @NonNull
  public final TextView tvDue;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvExecutor;

  @NonNull
  public final TextView tvPickDate;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitleCount;

  /**
   * Private; several parameters share the EditText or TextView type, so the argument order in
   * bind's return must follow this list or fields would silently receive the wrong views.
   */
  private ActivityClinicalPlanActionEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDetail, @NonNull EditText etTiming, @NonNull EditText etTitle,
      @NonNull FlexboxLayout flexShortcuts, @NonNull FlexboxLayout flexTypes,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvClearDate,
      @NonNull TextView tvDetailCount, @NonNull TextView tvDue, @NonNull TextView tvError,
      @NonNull TextView tvExecutor, @NonNull TextView tvPickDate, @NonNull TextView tvSave,
      @NonNull TextView tvTitleCount) {
    this.rootView = rootView;
    this.etDetail = etDetail;
    this.etTiming = etTiming;
    this.etTitle = etTitle;
    this.flexShortcuts = flexShortcuts;
    this.flexTypes = flexTypes;
    this.navigationBar = navigationBar;
    this.tvClearDate = tvClearDate;
    this.tvDetailCount = tvDetailCount;
    this.tvDue = tvDue;
    this.tvError = tvError;
    this.tvExecutor = tvExecutor;
    this.tvPickDate = tvPickDate;
    this.tvSave = tvSave;
    this.tvTitleCount = tvTitleCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicalPlanActionEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicalPlanActionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only shapes layout params; attaching is done by addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_clinical_plan_action_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalPlanActionEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the lookup in progress; if tv_error is missing, the nine lookups before it,
    // including the nested navigation bar bind, have run, the four after it are skipped, and the
    // exception names tv_error.
    missingId: {
      id = R.id.et_detail;
      EditText etDetail = ViewBindings.findChildViewById(rootView, id);
      if (etDetail == null) {
        break missingId;
      }

      id = R.id.et_timing;
      EditText etTiming = ViewBindings.findChildViewById(rootView, id);
      if (etTiming == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.flex_shortcuts;
      FlexboxLayout flexShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (flexShortcuts == null) {
        break missingId;
      }

      id = R.id.flex_types;
      FlexboxLayout flexTypes = ViewBindings.findChildViewById(rootView, id);
      if (flexTypes == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Wraps the found view in its nested binding; the wrapped object, not the raw view, is what
      // the constructor receives.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_clear_date;
      TextView tvClearDate = ViewBindings.findChildViewById(rootView, id);
      if (tvClearDate == null) {
        break missingId;
      }

      id = R.id.tv_detail_count;
      TextView tvDetailCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailCount == null) {
        break missingId;
      }

      id = R.id.tv_due;
      TextView tvDue = ViewBindings.findChildViewById(rootView, id);
      if (tvDue == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_executor;
      TextView tvExecutor = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutor == null) {
        break missingId;
      }

      id = R.id.tv_pick_date;
      TextView tvPickDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDate == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title_count;
      TextView tvTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCount == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded at this point; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityClinicalPlanActionEditBinding((LinearLayout) rootView, etDetail,
          etTiming, etTitle, flexShortcuts, flexTypes, binding_navigationBar, tvClearDate,
          tvDetailCount, tvDue, tvError, tvExecutor, tvPickDate, tvSave, tvTitleCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

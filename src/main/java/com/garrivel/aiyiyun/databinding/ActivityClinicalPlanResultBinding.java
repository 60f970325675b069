/*
 * Gives typed access to the views of the R.layout.activity_clinical_plan_result layout. Both
 * inflate methods build the view tree and pass its root to bind. bind looks up eighteen child
 * views by id, in declaration order, and wraps the navigation bar view in its own
 * LayoutNavigationBarBinding. Because the private constructor is reached only from bind, every
 * returned object has a non-null value in each field. If any id is absent, bind throws instead of
 * returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityClinicalPlanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDelivery;

  @NonNull
  public final LinearLayout llTasks;

  @NonNull
  public final LinearLayout llWarnings;

  /**
   * Holds a nested binding rather than a View, so callers reach the bar's inner views through this
   * object's own fields.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvAssessment;

  @NonNull
  public final TextView tvDeliveryMessage;

  @NonNull
  public final TextView tvDeliveryNote;

  @NonNull
  public final TextView tvDeliveryTitle;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvHero;

  @NonNull
  public final TextView tvPatient;

  @NonNull
  public final TextView tvPatientText;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTaskCount;

  @NonNull
  public final TextView tvTasksEmpty;

  @NonNull
  public final TextView tvWarnings;

  private ActivityClinicalPlanResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDelivery, @NonNull LinearLayout llTasks,
      @NonNull LinearLayout llWarnings, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ScrollView scroll, @NonNull TextView tvAssessment,
      @NonNull TextView tvDeliveryMessage, @NonNull TextView tvDeliveryNote,
      @NonNull TextView tvDeliveryTitle, @NonNull TextView tvFinish, @NonNull TextView tvHero,
      @NonNull TextView tvPatient, @NonNull TextView tvPatientText, @NonNull TextView tvRetry,
      @NonNull TextView tvStep, @NonNull TextView tvTaskCount, @NonNull TextView tvTasksEmpty,
      @NonNull TextView tvWarnings) {
    this.rootView = rootView;
    this.llDelivery = llDelivery;
    this.llTasks = llTasks;
    this.llWarnings = llWarnings;
    this.navigationBar = navigationBar;
    this.scroll = scroll;
    this.tvAssessment = tvAssessment;
    this.tvDeliveryMessage = tvDeliveryMessage;
    this.tvDeliveryNote = tvDeliveryNote;
    this.tvDeliveryTitle = tvDeliveryTitle;
    this.tvFinish = tvFinish;
    this.tvHero = tvHero;
    this.tvPatient = tvPatient;
    this.tvPatientText = tvPatientText;
    this.tvRetry = tvRetry;
    this.tvStep = tvStep;
    this.tvTaskCount = tvTaskCount;
    this.tvTasksEmpty = tvTasksEmpty;
    this.tvWarnings = tvWarnings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicalPlanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no layout params from a container and is not added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicalPlanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is false, so LayoutInflater can give the root
    // layout params that suit that parent. The view is then added by hand below, or by the caller.
    View root = inflater.inflate(R.layout.activity_clinical_plan_result, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalPlanResultBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, the error names the one
      // that comes first here, for example ll_delivery before tv_retry.
      id = R.id.ll_delivery;
      LinearLayout llDelivery = ViewBindings.findChildViewById(rootView, id);
      if (llDelivery == null) {
        break missingId;
      }

      id = R.id.ll_tasks;
      LinearLayout llTasks = ViewBindings.findChildViewById(rootView, id);
      if (llTasks == null) {
        break missingId;
      }

      id = R.id.ll_warnings;
      LinearLayout llWarnings = ViewBindings.findChildViewById(rootView, id);
      if (llWarnings == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Fetched as a plain View because the id marks an included layout; its own binding class
      // resolves the views inside it.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested layout is bound before the remaining lookups run, so a fault inside the
      // navigation bar shows up before any later missing id is checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_assessment;
      TextView tvAssessment = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessment == null) {
        break missingId;
      }

      id = R.id.tv_delivery_message;
      TextView tvDeliveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryMessage == null) {
        break missingId;
      }

      id = R.id.tv_delivery_note;
      TextView tvDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNote == null) {
        break missingId;
      }

      id = R.id.tv_delivery_title;
      TextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_hero;
      TextView tvHero = ViewBindings.findChildViewById(rootView, id);
      if (tvHero == null) {
        break missingId;
      }

      id = R.id.tv_patient;
      TextView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tv_patient_text;
      TextView tvPatientText = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientText == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_task_count;
      TextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      id = R.id.tv_tasks_empty;
      TextView tvTasksEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTasksEmpty == null) {
        break missingId;
      }

      id = R.id.tv_warnings;
      TextView tvWarnings = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnings == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view. The cast fails with a
      // ClassCastException if bind was given a root that is not a LinearLayout.
      return new ActivityClinicalPlanResultBinding((LinearLayout) rootView, llDelivery, llTasks,
          llWarnings, binding_navigationBar, scroll, tvAssessment, tvDeliveryMessage,
          tvDeliveryNote, tvDeliveryTitle, tvFinish, tvHero, tvPatient, tvPatientText, tvRetry,
          tvStep, tvTaskCount, tvTasksEmpty, tvWarnings);
    }
    // Turns the numeric id into its resource name, e.g. "com.garrivel.aiyiyun:id/tv_retry", so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tv_hero is missing, the loop stops with id equal to R.id.tv_hero and the
    // message ends in its resource name. Binding fails fast here rather than leaving a null field
    // to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

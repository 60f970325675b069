/*
 * Holds typed references to the views of the activity_clinical_plan_confirm layout: a set of
 * EditTexts, LinearLayout containers, a ScrollView, the included navigation bar and many
 * TextViews. inflate builds the view tree from the layout resource and hands the root to bind.
 * bind looks up every required child by id in a fixed order, stopping at the first one that is
 * absent and throwing a NullPointerException that names it. When all are found it wraps the
 * navigation bar in its own binding and passes everything to the private constructor, after which
 * no field changes.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityClinicalPlanConfirmBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; bind casts the view it receives to
   * LinearLayout, so a layout with a different top element fails with ClassCastException before
   * any field exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the following EditText fields are typed as EditText, so bind's assignment throws
   * ClassCastException if the view found under the matching id is some other widget.
   */
  @NonNull
  public final EditText etDirection;

  @NonNull
  public final EditText etException;

  @NonNull
  public final EditText etLife;

  @NonNull
  public final EditText etMedication;

  @NonNull
  public final EditText etPatientText;

  /**
   * The LinearLayout fields from here on follow the same rule: the id must resolve to a
   * LinearLayout or a subclass of it, or bind fails at the assignment.
   */
  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llMoreToggle;

  @NonNull
  public final LinearLayout llTasks;

  @NonNull
  public final LinearLayout llValidation;

  @NonNull
  public final LinearLayout llWarnings;

  /**
   * Holds the binding object for the included bar rather than its View; the bar's own children are
   * reached through this object.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView scroll;

  /**
   * The TextView fields from here to the end are looked up by bind in this same order, which
   * decides which id is reported when more than one is absent.
   */
  @NonNull
  public final TextView tvActionCount;

  @NonNull
  public final TextView tvActionsEmpty;

  @NonNull
  public final TextView tvAddAction;

  @NonNull
  public final TextView tvCohort;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvDirectionCount;

  @NonNull
  public final TextView tvDoctorText;

  @NonNull
  public final TextView tvEditDoctor;

  @NonNull
  public final TextView tvExceptionCount;

  @NonNull
  public final TextView tvLifeCount;

  @NonNull
  public final TextView tvMedCount;

  @NonNull
  public final TextView tvMoreArrow;

  @NonNull
  public final TextView tvMoreToggle;

  @NonNull
  public final TextView tvPatient;

  @NonNull
  public final TextView tvPatientCount;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTaskCount;

  @NonNull
  public final TextView tvTasksEmpty;

  @NonNull
  public final TextView tvValidation;

  @NonNull
  public final TextView tvWarnings;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked that
   * each argument was found. Every field is assigned exactly once here and never reassigned. The
   * parameter list is long and positional, so adding a view means changing this list, the fields
   * and the call in bind together, in matching order.
   */
  private ActivityClinicalPlanConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDirection, @NonNull EditText etException, @NonNull EditText etLife,
      @NonNull EditText etMedication, @NonNull EditText etPatientText,
      @NonNull LinearLayout llActions, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llMoreToggle, @NonNull LinearLayout llTasks,
      @NonNull LinearLayout llValidation, @NonNull LinearLayout llWarnings,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull ScrollView scroll,
      @NonNull TextView tvActionCount, @NonNull TextView tvActionsEmpty,
      @NonNull TextView tvAddAction, @NonNull TextView tvCohort, @NonNull TextView tvConversation,
      @NonNull TextView tvDirectionCount, @NonNull TextView tvDoctorText,
      @NonNull TextView tvEditDoctor, @NonNull TextView tvExceptionCount,
      @NonNull TextView tvLifeCount, @NonNull TextView tvMedCount, @NonNull TextView tvMoreArrow,
      @NonNull TextView tvMoreToggle, @NonNull TextView tvPatient,
      @NonNull TextView tvPatientCount, @NonNull TextView tvSend, @NonNull TextView tvStep,
      @NonNull TextView tvTaskCount, @NonNull TextView tvTasksEmpty,
      @NonNull TextView tvValidation, @NonNull TextView tvWarnings) {
    this.rootView = rootView;
    this.etDirection = etDirection;
    this.etException = etException;
    this.etLife = etLife;
    this.etMedication = etMedication;
    this.etPatientText = etPatientText;
    this.llActions = llActions;
    this.llMore = llMore;
    this.llMoreToggle = llMoreToggle;
    this.llTasks = llTasks;
    this.llValidation = llValidation;
    this.llWarnings = llWarnings;
    this.navigationBar = navigationBar;
    this.scroll = scroll;
    this.tvActionCount = tvActionCount;
    this.tvActionsEmpty = tvActionsEmpty;
    this.tvAddAction = tvAddAction;
    this.tvCohort = tvCohort;
    this.tvConversation = tvConversation;
    this.tvDirectionCount = tvDirectionCount;
    this.tvDoctorText = tvDoctorText;
    this.tvEditDoctor = tvEditDoctor;
    this.tvExceptionCount = tvExceptionCount;
    this.tvLifeCount = tvLifeCount;
    this.tvMedCount = tvMedCount;
    this.tvMoreArrow = tvMoreArrow;
    this.tvMoreToggle = tvMoreToggle;
    this.tvPatient = tvPatient;
    this.tvPatientCount = tvPatientCount;
    this.tvSend = tvSend;
    this.tvStep = tvStep;
    this.tvTaskCount = tvTaskCount;
    this.tvTasksEmpty = tvTasksEmpty;
    this.tvValidation = tvValidation;
    this.tvWarnings = tvWarnings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicalPlanConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent is used only to build layout params, then adds
   * the root itself when asked; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityClinicalPlanConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinical_plan_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalPlanConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id lives outside the labeled block so that, after any break, it still holds the id whose
    // lookup returned null. For example, if et_direction is present but et_exception is missing,
    // the break happens with id equal to R.id.et_exception and none of the later lookups run.
    missingId: {
      id = R.id.et_direction;
      // findChildViewById is generic, so this assignment carries a cast: a view with this id of
      // another type throws ClassCastException here instead of producing null.
      EditText etDirection = ViewBindings.findChildViewById(rootView, id);
      if (etDirection == null) {
        break missingId;
      }

      id = R.id.et_exception;
      EditText etException = ViewBindings.findChildViewById(rootView, id);
      if (etException == null) {
        break missingId;
      }

      id = R.id.et_life;
      EditText etLife = ViewBindings.findChildViewById(rootView, id);
      if (etLife == null) {
        break missingId;
      }

      id = R.id.et_medication;
      EditText etMedication = ViewBindings.findChildViewById(rootView, id);
      if (etMedication == null) {
        break missingId;
      }

      id = R.id.et_patient_text;
      EditText etPatientText = ViewBindings.findChildViewById(rootView, id);
      if (etPatientText == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_more_toggle;
      LinearLayout llMoreToggle = ViewBindings.findChildViewById(rootView, id);
      if (llMoreToggle == null) {
        break missingId;
      }

      id = R.id.ll_tasks;
      LinearLayout llTasks = ViewBindings.findChildViewById(rootView, id);
      if (llTasks == null) {
        break missingId;
      }

      id = R.id.ll_validation;
      LinearLayout llValidation = ViewBindings.findChildViewById(rootView, id);
      if (llValidation == null) {
        break missingId;
      }

      id = R.id.ll_warnings;
      LinearLayout llWarnings = ViewBindings.findChildViewById(rootView, id);
      if (llWarnings == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The bar is found as a plain View and passed to LayoutNavigationBarBinding.bind only after
      // the null check, so its absence is reported through the same missing-id path.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      // Must be a ScrollView or subclass; a NestedScrollView under this id would fail the cast,
      // since it does not extend ScrollView.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_action_count;
      TextView tvActionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvActionCount == null) {
        break missingId;
      }

      id = R.id.tv_actions_empty;
      TextView tvActionsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvActionsEmpty == null) {
        break missingId;
      }

      id = R.id.tv_add_action;
      TextView tvAddAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAction == null) {
        break missingId;
      }

      id = R.id.tv_cohort;
      TextView tvCohort = ViewBindings.findChildViewById(rootView, id);
      if (tvCohort == null) {
        break missingId;
      }

      id = R.id.tv_conversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.tv_direction_count;
      TextView tvDirectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionCount == null) {
        break missingId;
      }

      id = R.id.tv_doctor_text;
      TextView tvDoctorText = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorText == null) {
        break missingId;
      }

      id = R.id.tv_edit_doctor;
      TextView tvEditDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDoctor == null) {
        break missingId;
      }

      id = R.id.tv_exception_count;
      TextView tvExceptionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExceptionCount == null) {
        break missingId;
      }

      id = R.id.tv_life_count;
      TextView tvLifeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeCount == null) {
        break missingId;
      }

      id = R.id.tv_med_count;
      TextView tvMedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMedCount == null) {
        break missingId;
      }

      id = R.id.tv_more_arrow;
      TextView tvMoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreArrow == null) {
        break missingId;
      }

      id = R.id.tv_more_toggle;
      TextView tvMoreToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreToggle == null) {
        break missingId;
      }

      id = R.id.tv_patient;
      TextView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tv_patient_count;
      TextView tvPatientCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientCount == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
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

      id = R.id.tv_validation;
      TextView tvValidation = ViewBindings.findChildViewById(rootView, id);
      if (tvValidation == null) {
        break missingId;
      }

      id = R.id.tv_warnings;
      TextView tvWarnings = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnings == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter list exactly; with twenty-one TextView
      // arguments in a row, a transposed pair compiles yet binds two fields to each other's views.
      return new ActivityClinicalPlanConfirmBinding((LinearLayout) rootView, etDirection,
          etException, etLife, etMedication, etPatientText, llActions, llMore, llMoreToggle,
          llTasks, llValidation, llWarnings, binding_navigationBar, scroll, tvActionCount,
          tvActionsEmpty, tvAddAction, tvCohort, tvConversation, tvDirectionCount, tvDoctorText,
          tvEditDoctor, tvExceptionCount, tvLifeCount, tvMedCount, tvMoreArrow, tvMoreToggle,
          tvPatient, tvPatientCount, tvSend, tvStep, tvTaskCount, tvTasksEmpty, tvValidation,
          tvWarnings);
    }
    // Reached only through a break; getResourceName returns the full package:type/entry form of
    // the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

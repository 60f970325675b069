/*
 * Holds typed references to the views of the activity_clinical_plan_compose layout, so callers
 * reach them without repeated id lookups. inflate turns the layout resource into a view tree and
 * passes its root to bind. bind finds each required child by id, wraps the included navigation bar
 * in its own binding, and hands everything to the private constructor. Every field is final and
 * set once, and the first required view that is absent stops bind with a NullPointerException
 * naming its id.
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

public final class ActivityClinicalPlanComposeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind casts it to
   * LinearLayout, so a layout whose top element is another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FlexboxLayout flexTemplates;

  @NonNull
  public final LinearLayout llLast;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvCohort;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCta;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLastText;

  @NonNull
  public final TextView tvLastUse;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvPatient;

  @NonNull
  public final TextView tvStep;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found. Arguments are positional and many share the TextView type, so a swapped pair still
   * compiles but points two fields at each other's views.
   */
  private ActivityClinicalPlanComposeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInput, @NonNull FlexboxLayout flexTemplates,
      @NonNull LinearLayout llLast, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull TextView tvCohort, @NonNull TextView tvCount, @NonNull TextView tvCta,
      @NonNull TextView tvError, @NonNull TextView tvLastText, @NonNull TextView tvLastUse,
      @NonNull TextView tvManual, @NonNull TextView tvPatient, @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.flexTemplates = flexTemplates;
    this.llLast = llLast;
    this.navigationBar = navigationBar;
    this.tvCohort = tvCohort;
    this.tvCount = tvCount;
    this.tvCta = tvCta;
    this.tvError = tvError;
    this.tvLastText = tvLastText;
    this.tvLastUse = tvLastUse;
    this.tvManual = tvManual;
    this.tvPatient = tvPatient;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicalPlanComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent is only used to build layout params, then adds
   * the root itself when asked; attachToParent true with a null parent fails at addView. The
   * one-argument overload passes null and false, giving a detached root.
   */
  @NonNull
  public static ActivityClinicalPlanComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinical_plan_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalPlanComposeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labeled block so that, after any break, it still holds the id of
    // the view that was not found. Lookups run in field order and stop at the first null, so when
    // et_input and tv_step are both absent only et_input is reported.
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.flex_templates;
      FlexboxLayout flexTemplates = ViewBindings.findChildViewById(rootView, id);
      if (flexTemplates == null) {
        break missingId;
      }

      id = R.id.ll_last;
      LinearLayout llLast = ViewBindings.findChildViewById(rootView, id);
      if (llLast == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The bar is looked up as a plain View and passed to LayoutNavigationBarBinding.bind only
      // after its own null check, so its absence is reported like any other missing id.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_cohort;
      TextView tvCohort = ViewBindings.findChildViewById(rootView, id);
      if (tvCohort == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_cta;
      TextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_last_text;
      TextView tvLastText = ViewBindings.findChildViewById(rootView, id);
      if (tvLastText == null) {
        break missingId;
      }

      id = R.id.tv_last_use;
      TextView tvLastUse = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUse == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_patient;
      TextView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      return new ActivityClinicalPlanComposeBinding((LinearLayout) rootView, etInput, flexTemplates,
          llLast, binding_navigationBar, tvCohort, tvCount, tvCta, tvError, tvLastText, tvLastUse,
          tvManual, tvPatient, tvStep);
    }
    // Reached only through a break; getResourceName returns the full package:type/entry form, so a
    // missing flex_templates gives a message ending in id/flex_templates.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of the multi-step apply popup in typed references: a step container frame
 * plus four nested bindings, one for each step layout. An instance comes either from inflate,
 * which builds the tree from R.layout.layout_popup_apply_multi_step and hands it to bind, or from
 * bind on a tree that already exists. bind resolves each required child by ID in a fixed order and
 * throws on the first one it cannot find, so a constructed instance never holds a null field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class LayoutPopupApplyMultiStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flStepContainer;

  /**
   * Nested binding built by bind from the child view with ID layout_step1; the step 2 to 4 fields
   * follow the same pattern with their own IDs and binding types.
   */
  @NonNull
  public final DialogStep1ApplyFormBinding layoutStep1;

  @NonNull
  public final DialogStep2InclusionExclusionBinding layoutStep2;

  @NonNull
  public final DialogStep3DiseaseFieldsBinding layoutStep3;

  @NonNull
  public final DialogStep4AttachmentUploadBinding layoutStep4;

  private LayoutPopupApplyMultiStepBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flStepContainer, @NonNull DialogStep1ApplyFormBinding layoutStep1,
      @NonNull DialogStep2InclusionExclusionBinding layoutStep2,
      @NonNull DialogStep3DiseaseFieldsBinding layoutStep3,
      @NonNull DialogStep4AttachmentUploadBinding layoutStep4) {
    this.rootView = rootView;
    this.flStepContainer = flStepContainer;
    this.layoutStep1 = layoutStep1;
    this.layoutStep2 = layoutStep2;
    this.layoutStep3 = layoutStep3;
    this.layoutStep4 = layoutStep4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupApplyMultiStepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so the
    // root's own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupApplyMultiStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // happens below through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_popup_apply_multi_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupApplyMultiStepBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id holding the view that was missing and skips every later lookup.
    missingId: {
      id = R.id.fl_step_container;
      FrameLayout flStepContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStepContainer == null) {
        break missingId;
      }

      id = R.id.layout_step1;
      View layoutStep1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep1 == null) {
        break missingId;
      }
      // The child found under layout_step1 becomes the root of its own binding, which gives typed
      // access to that step's inner views.
      DialogStep1ApplyFormBinding bindingLayoutStep1 = DialogStep1ApplyFormBinding.bind(layoutStep1);

      id = R.id.layout_step2;
      View layoutStep2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep2 == null) {
        break missingId;
      }
      DialogStep2InclusionExclusionBinding bindingLayoutStep2 = DialogStep2InclusionExclusionBinding.bind(layoutStep2);

      id = R.id.layout_step3;
      View layoutStep3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep3 == null) {
        break missingId;
      }
      DialogStep3DiseaseFieldsBinding bindingLayoutStep3 = DialogStep3DiseaseFieldsBinding.bind(layoutStep3);

      id = R.id.layout_step4;
      View layoutStep4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep4 == null) {
        break missingId;
      }
      DialogStep4AttachmentUploadBinding bindingLayoutStep4 = DialogStep4AttachmentUploadBinding.bind(layoutStep4);

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new LayoutPopupApplyMultiStepBinding((LinearLayout) rootView, flStepContainer,
          bindingLayoutStep1, bindingLayoutStep2, bindingLayoutStep3, bindingLayoutStep4);
    }
    // Reached only by break; getResourceName turns the failing int ID into a readable name, so a
    // missing container gives a message ending in a name of the form package:id/fl_step_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

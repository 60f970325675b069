/*
 * Connects the activity_patient_input_success layout to typed fields: an ImageView, a navigation
 * bar include and three TextViews. inflate produces the tree and calls bind. bind verifies that
 * all five IDs exist before building the object. Fields are final, and each is guaranteed non-null
 * once an instance exists, so screen code can set text or listeners without null checks.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityPatientInputSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvEMPI;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Only bind calls this, so no instance can exist with a missing view.
   */
  private ActivityPatientInputSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSuccess, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull TextView tvEMPI, @NonNull TextView tvNext, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.ivSuccess = ivSuccess;
    this.navigationBar = navigationBar;
    this.tvEMPI = tvEMPI;
    this.tvNext = tvNext;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientInputSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params. The caller adds getRoot() to a window
    // or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientInputSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the optional addView below performs the attach and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_patient_input_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientInputSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, on a break, it identifies exactly which view was
    // missing; the views after it are never searched.
    missingId: {
      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The include gets its own binding, whose bind can throw first if one of the include's inner
      // views is absent.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_EMPI;
      TextView tvEMPI = ViewBindings.findChildViewById(rootView, id);
      if (tvEMPI == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's outer element must be a
      // ConstraintLayout.
      return new ActivityPatientInputSuccessBinding((ConstraintLayout) rootView, ivSuccess,
          binding_navigationBar, tvEMPI, tvNext, tvSuccess);
    }
    // Example: a missing tv_EMPI breaks with id equal to R.id.tv_EMPI, and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

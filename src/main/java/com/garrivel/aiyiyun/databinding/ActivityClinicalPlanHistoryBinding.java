/*
 * Holds typed references to the views of the activity_clinical_plan_history layout, including a
 * RecyclerView and the included navigation bar. inflate builds the view tree and passes its root
 * to bind, which finds each required child by id and builds the instance. If one is absent, bind
 * throws a NullPointerException naming the first such id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityClinicalPlanHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llComposeBar;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvCompose;

  @NonNull
  public final TextView tvState;

  /**
   * Private, so instances come only from bind; each field is set once here.
   */
  private ActivityClinicalPlanHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llComposeBar, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rvHistory, @NonNull TextView tvCompose, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.llComposeBar = llComposeBar;
    this.navigationBar = navigationBar;
    this.rvHistory = rvHistory;
    this.tvCompose = tvCompose;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicalPlanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; the root is added to it afterwards,
   * and only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityClinicalPlanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinical_plan_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalPlanHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids here mix camelCase (llComposeBar, tvCompose) and snake_case (rv_history, tv_state)
    // and are used exactly as the R class names them, so renaming an id in the layout must be
    // matched here. The first lookup that returns null breaks out with id still holding that id.
    missingId: {
      id = R.id.llComposeBar;
      LinearLayout llComposeBar = ViewBindings.findChildViewById(rootView, id);
      if (llComposeBar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The bar is looked up as a plain View and only then wrapped by
      // LayoutNavigationBarBinding.bind.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tvCompose;
      TextView tvCompose = ViewBindings.findChildViewById(rootView, id);
      if (tvCompose == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new ActivityClinicalPlanHistoryBinding((LinearLayout) rootView, llComposeBar,
          binding_navigationBar, rvHistory, tvCompose, tvState);
    }
    // Reached only through a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

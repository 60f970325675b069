/*
 * Holds the seven required views of the fragment_clinical_plan_list layout under a LinearLayout
 * root: a search EditText, a clear ImageView, a row_module LinearLayout, three text views and a
 * RecyclerView. The inflate path inflates the layout detached, attaches it only when asked, and
 * hands it to bind. bind searches for each id in turn and builds the binding only when all seven
 * are found; otherwise it throws, naming the first absent one.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class FragmentClinicalPlanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final LinearLayout rowModule;

  /**
   * The binding hands out the RecyclerView as-is; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView rvPatients;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvScope;

  @NonNull
  public final TextView tvState;

  private FragmentClinicalPlanListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivSearchClear,
      @NonNull LinearLayout rowModule, @NonNull RecyclerView rvPatients,
      @NonNull TextView tvModuleName, @NonNull TextView tvScope, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSearchClear = ivSearchClear;
    this.rowModule = rowModule;
    this.rvPatients = rvPatients;
    this.tvModuleName = tvModuleName;
    this.tvScope = tvScope;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClinicalPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload; the result's root has no parent and must be added to a container
    // before it can appear on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClinicalPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout's top view rather than parent, which is what
    // bind casts and stores.
    View root = inflater.inflate(R.layout.fragment_clinical_plan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClinicalPlanListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order et_search, iv_search_clear, row_module, rv_patients,
      // tv_module_name, tv_scope, tv_state; if, say, rv_patients is absent, the first three
      // succeed and the remaining three are never looked up.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_clear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.row_module;
      LinearLayout rowModule = ViewBindings.findChildViewById(rootView, id);
      if (rowModule == null) {
        break missingId;
      }

      id = R.id.rv_patients;
      RecyclerView rvPatients = ViewBindings.findChildViewById(rootView, id);
      if (rvPatients == null) {
        break missingId;
      }

      id = R.id.tv_module_name;
      TextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tv_scope;
      TextView tvScope = ViewBindings.findChildViewById(rootView, id);
      if (tvScope == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new FragmentClinicalPlanListBinding((LinearLayout) rootView, etSearch, ivSearchClear,
          rowModule, rvPatients, tvModuleName, tvScope, tvState);
    }
    // getResourceName resolves the failing id against rootView's resources, giving a readable name
    // rather than a raw integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_solution_add layout, so callers need no
 * findViewById calls of their own. Both inflate overloads build the view tree and hand its root to
 * bind. bind finds each required child by id, wraps the navigation bar in its own binding, and
 * passes everything to the private constructor. Every reference is set once there and never
 * changes, so the object only mirrors the tree it was bound to. A layout lacking any required id
 * makes bind throw rather than return a partly filled binding.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * An instance exists only when the root and all twelve child references were found, which is why
 * every field can carry NonNull.
 */
public final class ActivitySolutionAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edCategory;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edOrder;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvDict;

  @NonNull
  public final ScrollView svCustom;

  @NonNull
  public final SwitchCompat swNeedDrug;

  @NonNull
  public final TextView tvModeCustom;

  @NonNull
  public final TextView tvModeDict;

  @NonNull
  public final TextView tvSave;

  private ActivitySolutionAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edCategory, @NonNull EditText edName, @NonNull EditText edOrder,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout llMode,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvDict,
      @NonNull ScrollView svCustom, @NonNull SwitchCompat swNeedDrug,
      @NonNull TextView tvModeCustom, @NonNull TextView tvModeDict, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.edCategory = edCategory;
    this.edName = edName;
    this.edOrder = edOrder;
    this.llHeader = llHeader;
    this.llMode = llMode;
    this.navigationBar = navigationBar;
    this.rvDict = rvDict;
    this.svCustom = svCustom;
    this.swNeedDrug = swNeedDrug;
    this.tvModeCustom = tvModeCustom;
    this.tvModeDict = tvModeDict;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params until
   * something later adds it to a container.
   */
  @NonNull
  public static ActivitySolutionAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolutionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are built for it; attaching stays false here and
    // is done by hand below, so root is always the layout's own top view, which bind requires.
    View root = inflater.inflate(R.layout.activity_solution_add, parent, false);
    // attachToParent true needs a non-null parent, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the listed order, so when several ids are missing the exception names
   * the first one, for example ed_category before tv_save.
   */
  @NonNull
  public static ActivitySolutionAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ed_category;
      EditText edCategory = ViewBindings.findChildViewById(rootView, id);
      if (edCategory == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_order;
      EditText edOrder = ViewBindings.findChildViewById(rootView, id);
      if (edOrder == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_mode;
      LinearLayout llMode = ViewBindings.findChildViewById(rootView, id);
      if (llMode == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Found as a plain View because only the nested binding needs its concrete type; that
      // binding is built before the remaining lookups run.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_dict;
      RecyclerView rvDict = ViewBindings.findChildViewById(rootView, id);
      if (rvDict == null) {
        break missingId;
      }

      id = R.id.sv_custom;
      ScrollView svCustom = ViewBindings.findChildViewById(rootView, id);
      if (svCustom == null) {
        break missingId;
      }

      id = R.id.sw_need_drug;
      SwitchCompat swNeedDrug = ViewBindings.findChildViewById(rootView, id);
      if (swNeedDrug == null) {
        break missingId;
      }

      id = R.id.tv_mode_custom;
      TextView tvModeCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvModeCustom == null) {
        break missingId;
      }

      id = R.id.tv_mode_dict;
      TextView tvModeDict = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDict == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // fails here with ClassCastException, not the missing-view error.
      return new ActivitySolutionAddBinding((ConstraintLayout) rootView, edCategory, edName, edOrder,
          llHeader, llMode, binding_navigationBar, rvDict, svCustom, swNeedDrug, tvModeCustom,
          tvModeDict, tvSave);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, e.g. ending in id/ed_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_patient_pedigree layout to typed fields: a LinearLayout footer, a
 * navigation bar include, a PedigreeView and three TextViews. inflate turns the layout into a view
 * tree and passes the root to bind. bind finds all six views in a set order and throws at the
 * first missing one. Only a complete set yields an instance, so every public field is non-null.
 * Fields are final, so one binding always refers to one tree.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.PedigreeView;
import com.garrivel.aiyiyun.R;

public final class ActivityPatientPedigreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final PedigreeView pvPedigree;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSave;

  /**
   * Private so construction passes through bind's checks; arguments must follow the field order
   * used in bind's final call.
   */
  private ActivityPatientPedigreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout footer, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull PedigreeView pvPedigree, @NonNull TextView tvDeleteAll, @NonNull TextView tvEmpty,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.footer = footer;
    this.navigationBar = navigationBar;
    this.pvPedigree = pvPedigree;
    this.tvDeleteAll = tvDeleteAll;
    this.tvEmpty = tvEmpty;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientPedigreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The returned root is standalone until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientPedigreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflation never attaches. Attaching, if requested,
    // happens through addView and needs a real parent.
    View root = inflater.inflate(R.layout.activity_patient_pedigree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientPedigreeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this labeled block is the single failure path; the ID assigned just before the
    // failed lookup is what gets reported.
    missingId: {
      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The include is bound by its own binding type, which may throw for views missing inside it
      // before pv_pedigree is even searched.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.pv_pedigree;
      // The result is assigned straight to PedigreeView. If a view with this ID exists but is
      // another type, this assignment throws ClassCastException instead of taking the missing-view
      // path.
      PedigreeView pvPedigree = ViewBindings.findChildViewById(rootView, id);
      if (pvPedigree == null) {
        break missingId;
      }

      id = R.id.tv_delete_all;
      TextView tvDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // All six views were found. The root must be a ConstraintLayout for the cast to succeed.
      return new ActivityPatientPedigreeBinding((ConstraintLayout) rootView, footer,
          binding_navigationBar, pvPedigree, tvDeleteAll, tvEmpty, tvSave);
    }
    // Example: without tv_save, id equals R.id.tv_save here, and its resource name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the dialog_new_system_treatment layout to typed fields, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. A caller can also call bind directly on a view inflated elsewhere. bind looks up thirteen
 * required children by id and builds the object through the private constructor only after all of
 * them are found. Any absent child stops binding with an exception that names that id, so every
 * constructed instance holds all thirteen views.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * The views sit in public final fields set once in the constructor, so an instance stays tied to
 * the tree it was bound to and does not follow later changes to that tree.
 */
public final class DialogNewSystemTreatmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, and typed as LinearLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final ImageView contactArrow2;

  @NonNull
  public final ConstraintLayout lySfbt;

  @NonNull
  public final ConstraintLayout lyZlfa;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTreatmentValue;

  private DialogNewSystemTreatmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull ImageButton btnClose, @NonNull ImageButton btnOK,
      @NonNull Button btnSave, @NonNull ImageView contactArrow, @NonNull ImageView contactArrow2,
      @NonNull ConstraintLayout lySfbt, @NonNull ConstraintLayout lyZlfa,
      @NonNull TextView tvName1, @NonNull TextView tvName2, @NonNull TextView tvTimeValue,
      @NonNull TextView tvTitle, @NonNull TextView tvTreatmentValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.btnSave = btnSave;
    this.contactArrow = contactArrow;
    this.contactArrow2 = contactArrow2;
    this.lySfbt = lySfbt;
    this.lyZlfa = lyZlfa;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvTimeValue = tvTimeValue;
    this.tvTitle = tvTitle;
    this.tvTreatmentValue = tvTreatmentValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewSystemTreatmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout width and height attributes are not turned into layout
    // params, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewSystemTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attach set to false, so the root's layout params
    // are generated for that parent while the returned view stays the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_new_system_treatment, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order and stop at the first miss, so if both btnSave and tvTitle
   * were absent, only btnSave would be reported.
   */
  @NonNull
  public static DialogNewSystemTreatmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.contact_arrow;
      ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.contact_arrow2;
      ImageView contactArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow2 == null) {
        break missingId;
      }

      id = R.id.ly_sfbt;
      ConstraintLayout lySfbt = ViewBindings.findChildViewById(rootView, id);
      if (lySfbt == null) {
        break missingId;
      }

      id = R.id.ly_zlfa;
      ConstraintLayout lyZlfa = ViewBindings.findChildViewById(rootView, id);
      if (lyZlfa == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_treatment_value;
      TextView tvTreatmentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTreatmentValue == null) {
        break missingId;
      }

      // The cast runs only after all thirteen views are found, so a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-view error.
      return new DialogNewSystemTreatmentBinding((LinearLayout) rootView, btnCancel, btnClose,
          btnOK, btnSave, contactArrow, contactArrow2, lySfbt, lyZlfa, tvName1, tvName2,
          tvTimeValue, tvTitle, tvTreatmentValue);
    }
    // Reached only through a break, with id holding the lookup that failed; getResourceName
    // returns the full name in package:type/entry form, so a missing btnSave gives a name ending
    // in :id/btnSave.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so the @NonNull on bind's result holds for every return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

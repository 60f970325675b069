/*
 * Gives typed access to the item_drug layout, whose ConstraintLayout root holds fifteen views.
 * There are five ConstraintLayouts, five TextViews and five EditTexts, one of each per field name
 * such as dose, dose unit, drug name, duration or frequency. inflate creates the views from the
 * layout and passes the root to bind. bind looks up every id in turn, and builds the binding only
 * when all fifteen are found. Otherwise it throws with the resource name of the first missing id,
 * so a binding object always has every field set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDrugBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot; bind casts it, so the layout's top element must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five ly fields are the ConstraintLayouts with ids ly_dose, ly_dose_unit, ly_drug_name,
   * ly_duration and ly_frequency.
   */
  @NonNull
  public final ConstraintLayout lyDose;

  @NonNull
  public final ConstraintLayout lyDoseUnit;

  @NonNull
  public final ConstraintLayout lyDrugName;

  @NonNull
  public final ConstraintLayout lyDuration;

  @NonNull
  public final ConstraintLayout lyFrequency;

  /**
   * Each tv field without a Content suffix is a TextView paired by name with the EditText that
   * follows it.
   */
  @NonNull
  public final TextView tvDose;

  /**
   * Declared as EditText, so the view with id tv_dose_content must be an EditText or the lookup in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final EditText tvDoseContent;

  @NonNull
  public final TextView tvDoseUnit;

  @NonNull
  public final EditText tvDoseUnitContent;

  @NonNull
  public final TextView tvDrugName;

  @NonNull
  public final EditText tvDrugNameContent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final EditText tvDurationContent;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final EditText tvFrequencyContent;

  /**
   * Private, so instances only come from bind, after every view has been checked non-null.
   */
  private ItemDrugBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout lyDose,
      @NonNull ConstraintLayout lyDoseUnit, @NonNull ConstraintLayout lyDrugName,
      @NonNull ConstraintLayout lyDuration, @NonNull ConstraintLayout lyFrequency,
      @NonNull TextView tvDose, @NonNull EditText tvDoseContent, @NonNull TextView tvDoseUnit,
      @NonNull EditText tvDoseUnitContent, @NonNull TextView tvDrugName,
      @NonNull EditText tvDrugNameContent, @NonNull TextView tvDuration,
      @NonNull EditText tvDurationContent, @NonNull TextView tvFrequency,
      @NonNull EditText tvFrequencyContent) {
    this.rootView = rootView;
    this.lyDose = lyDose;
    this.lyDoseUnit = lyDoseUnit;
    this.lyDrugName = lyDrugName;
    this.lyDuration = lyDuration;
    this.lyFrequency = lyFrequency;
    this.tvDose = tvDose;
    this.tvDoseContent = tvDoseContent;
    this.tvDoseUnit = tvDoseUnit;
    this.tvDoseUnitContent = tvDoseUnitContent;
    this.tvDrugName = tvDrugName;
    this.tvDrugNameContent = tvDrugNameContent;
    this.tvDuration = tvDuration;
    this.tvDurationContent = tvDurationContent;
    this.tvFrequency = tvFrequency;
    this.tvFrequencyContent = tvFrequencyContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the view detached while parent provides layout params; the explicit addView
    // below attaches it only when asked. It requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_drug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All five ConstraintLayouts are looked up first, then each TextView and EditText pair.
    // Because of this order, a layout missing both ly_duration and tv_dose reports ly_duration.
    missingId: {
      id = R.id.ly_dose;
      ConstraintLayout lyDose = ViewBindings.findChildViewById(rootView, id);
      if (lyDose == null) {
        break missingId;
      }

      id = R.id.ly_dose_unit;
      ConstraintLayout lyDoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (lyDoseUnit == null) {
        break missingId;
      }

      id = R.id.ly_drug_name;
      ConstraintLayout lyDrugName = ViewBindings.findChildViewById(rootView, id);
      if (lyDrugName == null) {
        break missingId;
      }

      id = R.id.ly_duration;
      ConstraintLayout lyDuration = ViewBindings.findChildViewById(rootView, id);
      if (lyDuration == null) {
        break missingId;
      }

      id = R.id.ly_frequency;
      ConstraintLayout lyFrequency = ViewBindings.findChildViewById(rootView, id);
      if (lyFrequency == null) {
        break missingId;
      }

      id = R.id.tv_dose;
      TextView tvDose = ViewBindings.findChildViewById(rootView, id);
      if (tvDose == null) {
        break missingId;
      }

      id = R.id.tv_dose_content;
      // findChildViewById infers its return type from this variable, so a view of the wrong class
      // under this id throws ClassCastException here, not a missing-view error.
      EditText tvDoseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDoseContent == null) {
        break missingId;
      }

      // These ids mix underscores and camel case, as in tv_doseUnit beside ly_dose_unit. Renaming
      // an id in the layout without matching it here makes the lookup return null.
      id = R.id.tv_doseUnit;
      TextView tvDoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDoseUnit == null) {
        break missingId;
      }

      id = R.id.tv_doseUnit_content;
      EditText tvDoseUnitContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDoseUnitContent == null) {
        break missingId;
      }

      id = R.id.tv_drugName;
      TextView tvDrugName = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugName == null) {
        break missingId;
      }

      id = R.id.tv_drugName_content;
      EditText tvDrugNameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugNameContent == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_content;
      EditText tvDurationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationContent == null) {
        break missingId;
      }

      id = R.id.tv_frequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tv_frequency_content;
      EditText tvFrequencyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyContent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ItemDrugBinding((ConstraintLayout) rootView, lyDose, lyDoseUnit, lyDrugName,
          lyDuration, lyFrequency, tvDose, tvDoseContent, tvDoseUnit, tvDoseUnitContent, tvDrugName,
          tvDrugNameContent, tvDuration, tvDurationContent, tvFrequency, tvFrequencyContent);
    }
    // id holds the last id tried, so if tv_drugName_content were absent the message would end with
    // "com.garrivel.aiyiyun:id/tv_drugName_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_drug_in_advice layout, whose ConstraintLayout root holds
 * twenty-four views. There are eight ConstraintLayouts, eight TextViews and eight EditTexts,
 * grouped by names such as administration route, dosage, dosage unit, drug trade name, drug type,
 * duration, frequency and usage instruction. inflate turns the layout into views and hands the
 * root to bind. bind looks up all twenty-four ids in a fixed order and returns a binding only when
 * none is missing. Otherwise it throws with the first missing id's resource name, so every field
 * of a returned binding is non-null.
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

public final class ItemDrugInAdviceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts it, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The eight ly fields are ConstraintLayouts found by ids written with underscores only, such as
   * ly_administration_route and ly_usage_instruction.
   */
  @NonNull
  public final ConstraintLayout lyAdministrationRoute;

  @NonNull
  public final ConstraintLayout lyDosage;

  @NonNull
  public final ConstraintLayout lyDosageUnit;

  @NonNull
  public final ConstraintLayout lyDrugTradeName;

  @NonNull
  public final ConstraintLayout lyDrugType;

  @NonNull
  public final ConstraintLayout lyDuration;

  @NonNull
  public final ConstraintLayout lyFrequency;

  @NonNull
  public final ConstraintLayout lyUsageInstruction;

  /**
   * Each TextView without a Content suffix pairs by name with the EditText declared right after
   * it, for example tvDosage with tvDosageContent.
   */
  @NonNull
  public final TextView tvAdministrationRoute;

  /**
   * Typed as EditText, so the view with id tv_administrationRoute_content must be an EditText. A
   * view of any other class makes bind throw ClassCastException.
   */
  @NonNull
  public final EditText tvAdministrationRouteContent;

  @NonNull
  public final TextView tvDosage;

  @NonNull
  public final EditText tvDosageContent;

  @NonNull
  public final TextView tvDosageUnit;

  @NonNull
  public final EditText tvDosageUnitContent;

  @NonNull
  public final TextView tvDrugTradeName;

  @NonNull
  public final EditText tvDrugTradeNameContent;

  @NonNull
  public final TextView tvDrugType;

  @NonNull
  public final EditText tvDrugTypeContent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final EditText tvDurationContent;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final EditText tvFrequencyContent;

  @NonNull
  public final TextView tvUsageInstruction;

  @NonNull
  public final EditText tvUsageInstructionContent;

  /**
   * Private, so the only way to get an instance is through bind, which checks every argument
   * first.
   */
  private ItemDrugInAdviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lyAdministrationRoute, @NonNull ConstraintLayout lyDosage,
      @NonNull ConstraintLayout lyDosageUnit, @NonNull ConstraintLayout lyDrugTradeName,
      @NonNull ConstraintLayout lyDrugType, @NonNull ConstraintLayout lyDuration,
      @NonNull ConstraintLayout lyFrequency, @NonNull ConstraintLayout lyUsageInstruction,
      @NonNull TextView tvAdministrationRoute, @NonNull EditText tvAdministrationRouteContent,
      @NonNull TextView tvDosage, @NonNull EditText tvDosageContent,
      @NonNull TextView tvDosageUnit, @NonNull EditText tvDosageUnitContent,
      @NonNull TextView tvDrugTradeName, @NonNull EditText tvDrugTradeNameContent,
      @NonNull TextView tvDrugType, @NonNull EditText tvDrugTypeContent,
      @NonNull TextView tvDuration, @NonNull EditText tvDurationContent,
      @NonNull TextView tvFrequency, @NonNull EditText tvFrequencyContent,
      @NonNull TextView tvUsageInstruction, @NonNull EditText tvUsageInstructionContent) {
    this.rootView = rootView;
    this.lyAdministrationRoute = lyAdministrationRoute;
    this.lyDosage = lyDosage;
    this.lyDosageUnit = lyDosageUnit;
    this.lyDrugTradeName = lyDrugTradeName;
    this.lyDrugType = lyDrugType;
    this.lyDuration = lyDuration;
    this.lyFrequency = lyFrequency;
    this.lyUsageInstruction = lyUsageInstruction;
    this.tvAdministrationRoute = tvAdministrationRoute;
    this.tvAdministrationRouteContent = tvAdministrationRouteContent;
    this.tvDosage = tvDosage;
    this.tvDosageContent = tvDosageContent;
    this.tvDosageUnit = tvDosageUnit;
    this.tvDosageUnitContent = tvDosageUnitContent;
    this.tvDrugTradeName = tvDrugTradeName;
    this.tvDrugTradeNameContent = tvDrugTradeNameContent;
    this.tvDrugType = tvDrugType;
    this.tvDrugTypeContent = tvDrugTypeContent;
    this.tvDuration = tvDuration;
    this.tvDurationContent = tvDurationContent;
    this.tvFrequency = tvFrequency;
    this.tvFrequencyContent = tvFrequencyContent;
    this.tvUsageInstruction = tvUsageInstruction;
    this.tvUsageInstructionContent = tvUsageInstructionContent;
  }

  /**
   * Returns the same ConstraintLayout bind received, so getRoot is the view a caller adds to a
   * parent or returns from an adapter.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugInAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugInAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent supply layout params without attaching. Because of this, inflate returns
    // the inflated root rather than parent, and bind gets the right view.
    View root = inflater.inflate(R.layout.item_drug_in_advice, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException. The
      // one-argument inflate always passes null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugInAdviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All eight ConstraintLayouts are looked up before any TextView or EditText. If both
    // ly_drug_type and tv_dosage were missing, the message would name ly_drug_type.
    missingId: {
      id = R.id.ly_administration_route;
      // findChildViewById takes its return type from this variable, so a view of another class
      // under this id throws ClassCastException rather than reaching the missing-view message.
      ConstraintLayout lyAdministrationRoute = ViewBindings.findChildViewById(rootView, id);
      if (lyAdministrationRoute == null) {
        break missingId;
      }

      id = R.id.ly_dosage;
      ConstraintLayout lyDosage = ViewBindings.findChildViewById(rootView, id);
      if (lyDosage == null) {
        break missingId;
      }

      id = R.id.ly_dosage_unit;
      ConstraintLayout lyDosageUnit = ViewBindings.findChildViewById(rootView, id);
      if (lyDosageUnit == null) {
        break missingId;
      }

      id = R.id.ly_drug_trade_name;
      ConstraintLayout lyDrugTradeName = ViewBindings.findChildViewById(rootView, id);
      if (lyDrugTradeName == null) {
        break missingId;
      }

      id = R.id.ly_drug_type;
      ConstraintLayout lyDrugType = ViewBindings.findChildViewById(rootView, id);
      if (lyDrugType == null) {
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

      id = R.id.ly_usage_instruction;
      ConstraintLayout lyUsageInstruction = ViewBindings.findChildViewById(rootView, id);
      if (lyUsageInstruction == null) {
        break missingId;
      }

      // From here the lookups alternate between a TextView and its EditText, in the same order as
      // the constructor parameters.
      id = R.id.tv_administrationRoute;
      TextView tvAdministrationRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvAdministrationRoute == null) {
        break missingId;
      }

      id = R.id.tv_administrationRoute_content;
      EditText tvAdministrationRouteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAdministrationRouteContent == null) {
        break missingId;
      }

      id = R.id.tv_dosage;
      TextView tvDosage = ViewBindings.findChildViewById(rootView, id);
      if (tvDosage == null) {
        break missingId;
      }

      id = R.id.tv_dosage_content;
      EditText tvDosageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDosageContent == null) {
        break missingId;
      }

      // These ids use camel case after the tv_ prefix, as in tv_dosageUnit beside ly_dosage_unit.
      // Renaming an id in the layout without matching it here makes the lookup return null.
      id = R.id.tv_dosageUnit;
      TextView tvDosageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDosageUnit == null) {
        break missingId;
      }

      id = R.id.tv_dosageUnit_content;
      EditText tvDosageUnitContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDosageUnitContent == null) {
        break missingId;
      }

      id = R.id.tv_drugTradeName;
      TextView tvDrugTradeName = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugTradeName == null) {
        break missingId;
      }

      id = R.id.tv_drugTradeName_content;
      EditText tvDrugTradeNameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugTradeNameContent == null) {
        break missingId;
      }

      id = R.id.tv_drugType;
      TextView tvDrugType = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugType == null) {
        break missingId;
      }

      id = R.id.tv_drugType_content;
      EditText tvDrugTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugTypeContent == null) {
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

      id = R.id.tv_usageInstruction;
      TextView tvUsageInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageInstruction == null) {
        break missingId;
      }

      id = R.id.tv_usageInstruction_content;
      EditText tvUsageInstructionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageInstructionContent == null) {
        break missingId;
      }

      // All twenty-four views are non-null here. The root cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new ItemDrugInAdviceBinding((ConstraintLayout) rootView, lyAdministrationRoute,
          lyDosage, lyDosageUnit, lyDrugTradeName, lyDrugType, lyDuration, lyFrequency,
          lyUsageInstruction, tvAdministrationRoute, tvAdministrationRouteContent, tvDosage,
          tvDosageContent, tvDosageUnit, tvDosageUnitContent, tvDrugTradeName,
          tvDrugTradeNameContent, tvDrugType, tvDrugTypeContent, tvDuration, tvDurationContent,
          tvFrequency, tvFrequencyContent, tvUsageInstruction, tvUsageInstructionContent);
    }
    // id keeps the last value assigned before the break. So if tv_usageInstruction_content were
    // absent, the message would end with "com.garrivel.aiyiyun:id/tv_usageInstruction_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

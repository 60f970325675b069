/*
 * Binds the dialog_pedigree_individual form, whose ScrollView root holds a name field, four check
 * boxes, two radio groups and six radio buttons. The inflate overloads create the tree and pass it
 * to bind. bind requires all thirteen ids and builds the instance only when every one is found.
 * Nothing here reads or sets checked state, text or group selection; callers read those from the
 * exposed fields after binding.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * The fields are public final, so code holding the binding reads widget state directly, for
 * example binding.cbProband.isChecked(), rather than through getters.
 */
public final class DialogPedigreeIndividualBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbAdopted;

  @NonNull
  public final CheckBox cbCarrier;

  @NonNull
  public final CheckBox cbDeceased;

  @NonNull
  public final CheckBox cbProband;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RadioButton rbAffected;

  @NonNull
  public final RadioButton rbAffectionUnknown;

  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioButton rbSexUnknown;

  @NonNull
  public final RadioButton rbUnaffected;

  /**
   * rgAffected and rgSex are bound as fields separate from their buttons; which buttons belong to
   * which group comes from the layout, and bind does not check it.
   */
  @NonNull
  public final RadioGroup rgAffected;

  @NonNull
  public final RadioGroup rgSex;

  /**
   * Takes the thirteen views in the same order that bind finds them, and being private leaves bind
   * as the only route to an instance.
   */
  private DialogPedigreeIndividualBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbAdopted, @NonNull CheckBox cbCarrier, @NonNull CheckBox cbDeceased,
      @NonNull CheckBox cbProband, @NonNull EditText etName, @NonNull RadioButton rbAffected,
      @NonNull RadioButton rbAffectionUnknown, @NonNull RadioButton rbFemale,
      @NonNull RadioButton rbMale, @NonNull RadioButton rbSexUnknown,
      @NonNull RadioButton rbUnaffected, @NonNull RadioGroup rgAffected, @NonNull RadioGroup rgSex) {
    this.rootView = rootView;
    this.cbAdopted = cbAdopted;
    this.cbCarrier = cbCarrier;
    this.cbDeceased = cbDeceased;
    this.cbProband = cbProband;
    this.etName = etName;
    this.rbAffected = rbAffected;
    this.rbAffectionUnknown = rbAffectionUnknown;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rbSexUnknown = rbSexUnknown;
    this.rbUnaffected = rbUnaffected;
    this.rgAffected = rgAffected;
    this.rgSex = rgSex;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPedigreeIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the ScrollView root comes back unattached and without layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPedigreeIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when attachToParent is true, so the inflater returns the
    // ScrollView itself rather than the parent, which bind needs for its lookups and cast.
    View root = inflater.inflate(R.layout.dialog_pedigree_individual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field-name order, with the cb_ ids first and rg_sex last; if both et_name and
   * rg_sex are absent, the exception names et_name.
   */
  @NonNull
  public static DialogPedigreeIndividualBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cb_adopted;
      CheckBox cbAdopted = ViewBindings.findChildViewById(rootView, id);
      if (cbAdopted == null) {
        break missingId;
      }

      id = R.id.cb_carrier;
      CheckBox cbCarrier = ViewBindings.findChildViewById(rootView, id);
      if (cbCarrier == null) {
        break missingId;
      }

      id = R.id.cb_deceased;
      CheckBox cbDeceased = ViewBindings.findChildViewById(rootView, id);
      if (cbDeceased == null) {
        break missingId;
      }

      id = R.id.cb_proband;
      CheckBox cbProband = ViewBindings.findChildViewById(rootView, id);
      if (cbProband == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.rb_affected;
      RadioButton rbAffected = ViewBindings.findChildViewById(rootView, id);
      if (rbAffected == null) {
        break missingId;
      }

      id = R.id.rb_affection_unknown;
      RadioButton rbAffectionUnknown = ViewBindings.findChildViewById(rootView, id);
      if (rbAffectionUnknown == null) {
        break missingId;
      }

      id = R.id.rb_female;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rb_sex_unknown;
      RadioButton rbSexUnknown = ViewBindings.findChildViewById(rootView, id);
      if (rbSexUnknown == null) {
        break missingId;
      }

      id = R.id.rb_unaffected;
      RadioButton rbUnaffected = ViewBindings.findChildViewById(rootView, id);
      if (rbUnaffected == null) {
        break missingId;
      }

      id = R.id.rg_affected;
      RadioGroup rgAffected = ViewBindings.findChildViewById(rootView, id);
      if (rgAffected == null) {
        break missingId;
      }

      id = R.id.rg_sex;
      RadioGroup rgSex = ViewBindings.findChildViewById(rootView, id);
      if (rgSex == null) {
        break missingId;
      }

      // All thirteen locals are non-null at this point, and the ScrollView cast is the last check,
      // throwing ClassCastException for any other root type.
      return new DialogPedigreeIndividualBinding((ScrollView) rootView, cbAdopted, cbCarrier,
          cbDeceased, cbProband, etName, rbAffected, rbAffectionUnknown, rbFemale, rbMale,
          rbSexUnknown, rbUnaffected, rgAffected, rgSex);
    }
    // The message carries the full resource name in package:id/entry form, so a missing male radio
    // button gives a name ending in :id/rb_male.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

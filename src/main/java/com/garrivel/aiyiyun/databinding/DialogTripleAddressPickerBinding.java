/*
 * Binds the dialog_triple_address_picker layout: three NumberPicker widgets named for province,
 * city and district, plus confirm and cancel buttons, under a LinearLayout root. The inflate
 * overloads create the view tree and feed it to bind, which resolves each child by id and returns
 * a binding holding all five. bind looks them up in the order btn_cancel, btn_confirm, np_city,
 * np_district, np_province, so an error reports the first of these that is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogTripleAddressPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final NumberPicker npCity;

  @NonNull
  public final NumberPicker npDistrict;

  @NonNull
  public final NumberPicker npProvince;

  private DialogTripleAddressPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull NumberPicker npCity,
      @NonNull NumberPicker npDistrict, @NonNull NumberPicker npProvince) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.npCity = npCity;
    this.npDistrict = npDistrict;
    this.npProvince = npProvince;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTripleAddressPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the top view's layout_ attributes have no container to resolve against and
    // are dropped until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTripleAddressPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_triple_address_picker, parent, false);
    // The view is added only after inflation so that inflate could return the detached top view; a
    // null parent here throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTripleAddressPickerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A labeled block lets any failed lookup leave with break and share one error path instead of
    // repeating the throw five times.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.np_city;
      NumberPicker npCity = ViewBindings.findChildViewById(rootView, id);
      if (npCity == null) {
        break missingId;
      }

      id = R.id.np_district;
      NumberPicker npDistrict = ViewBindings.findChildViewById(rootView, id);
      if (npDistrict == null) {
        break missingId;
      }

      id = R.id.np_province;
      NumberPicker npProvince = ViewBindings.findChildViewById(rootView, id);
      if (npProvince == null) {
        break missingId;
      }

      return new DialogTripleAddressPickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          npCity, npDistrict, npProvince);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the view_dh_hours_picker layout. Under its LinearLayout root are four
 * TextViews named chipHour1 to chipHour4, an EditText, a nested LinearLayout and a label TextView.
 * Creation goes through inflate, which parses the layout and passes its root to bind. bind
 * resolves all seven children by id and builds the instance, or throws naming the first id it
 * cannot find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ViewDhHoursPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chipHour1;

  @NonNull
  public final TextView chipHour2;

  @NonNull
  public final TextView chipHour3;

  @NonNull
  public final TextView chipHour4;

  @NonNull
  public final EditText etHours;

  @NonNull
  public final LinearLayout layoutQuick;

  @NonNull
  public final TextView tvHoursLabel;

  private ViewDhHoursPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView chipHour1,
      @NonNull TextView chipHour2, @NonNull TextView chipHour3, @NonNull TextView chipHour4,
      @NonNull EditText etHours, @NonNull LinearLayout layoutQuick,
      @NonNull TextView tvHoursLabel) {
    this.rootView = rootView;
    this.chipHour1 = chipHour1;
    this.chipHour2 = chipHour2;
    this.chipHour3 = chipHour3;
    this.chipHour4 = chipHour4;
    this.etHours = etHours;
    this.layoutQuick = layoutQuick;
    this.tvHoursLabel = tvHoursLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDhHoursPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDhHoursPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dh_hours_picker, parent, false);
    // Only a true flag adds the view, and it then needs a non-null parent because addView is
    // invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDhHoursPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each miss breaks out of this block to the code after it, where id still holds the id just
    // tried. For example, if chip_hour_3 is absent, chip_hour_4 onward are never looked up and the
    // message names chip_hour_3.
    missingId: {
      id = R.id.chip_hour_1;
      TextView chipHour1 = ViewBindings.findChildViewById(rootView, id);
      if (chipHour1 == null) {
        break missingId;
      }

      id = R.id.chip_hour_2;
      TextView chipHour2 = ViewBindings.findChildViewById(rootView, id);
      if (chipHour2 == null) {
        break missingId;
      }

      id = R.id.chip_hour_3;
      TextView chipHour3 = ViewBindings.findChildViewById(rootView, id);
      if (chipHour3 == null) {
        break missingId;
      }

      id = R.id.chip_hour_4;
      TextView chipHour4 = ViewBindings.findChildViewById(rootView, id);
      if (chipHour4 == null) {
        break missingId;
      }

      id = R.id.et_hours;
      EditText etHours = ViewBindings.findChildViewById(rootView, id);
      if (etHours == null) {
        break missingId;
      }

      id = R.id.layout_quick;
      // layout_quick is bound only as a LinearLayout. The chips are found by searching from the
      // root, so whether they sit inside it makes no difference to their lookup.
      LinearLayout layoutQuick = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuick == null) {
        break missingId;
      }

      id = R.id.tv_hours_label;
      TextView tvHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHoursLabel == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new ViewDhHoursPickerBinding((LinearLayout) rootView, chipHour1, chipHour2, chipHour3,
          chipHour4, etHours, layoutQuick, tvHoursLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

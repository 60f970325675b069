/*
 * Binds the item_patient_data layout, a ConstraintLayout root with an ImageView and two TextViews,
 * to typed fields. The container binding in this package also calls bind here on each of its six
 * rows, so this bind is the one that checks those rows' children.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPatientDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDataLabel;

  @NonNull
  public final TextView tvDataValue;

  private ItemPatientDataBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvDataLabel, @NonNull TextView tvDataValue) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDataLabel = tvDataLabel;
    this.tvDataValue = tvDataValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned, with parent used only for
    // layout params. The explicit addView below then attaches it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_patient_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the last id tried, so with iv_icon and tv_data_label present but tv_data_value
    // absent, the block is left with id equal to R.id.tv_data_value and the message names that
    // view.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_data_label;
      TextView tvDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDataLabel == null) {
        break missingId;
      }

      id = R.id.tv_data_value;
      TextView tvDataValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDataValue == null) {
        break missingId;
      }

      // The cast happens only after all three children were found, so a wrong root type shows up
      // as ClassCastException, not as a missing id.
      return new ItemPatientDataBinding((ConstraintLayout) rootView, ivIcon, tvDataLabel,
          tvDataValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

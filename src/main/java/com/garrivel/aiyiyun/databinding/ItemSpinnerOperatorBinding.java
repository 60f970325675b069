/*
 * Binds the item_spinner_operator layout, whose root is itself a single TextView. getRoot and
 * tvOperator therefore return the same object, and bind needs no child lookup.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivel.aiyiyun.R;

public final class ItemSpinnerOperatorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvOperator;

  private ItemSpinnerOperatorBinding(@NonNull TextView rootView, @NonNull TextView tvOperator) {
    this.rootView = rootView;
    this.tvOperator = tvOperator;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerOperatorBinding bind(@NonNull View rootView) {
    // There is no child lookup here that could fail on a null root, so null is checked explicitly
    // and reported with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields point at the root; a root that is not a TextView throws ClassCastException.
    TextView tvOperator = (TextView) rootView;
    return new ItemSpinnerOperatorBinding((TextView) rootView, tvOperator);
  }
}

/*
 * Binds the item_dataset_category_chip layout, whose root is itself a TextView, so the binding has
 * no children to look up. bind only checks the root for null and casts it, storing the same object
 * as both rootView and tvCategoryChip.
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

public final class ItemDatasetCategoryChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCategoryChip;

  private ItemDatasetCategoryChipBinding(@NonNull TextView rootView,
      @NonNull TextView tvCategoryChip) {
    this.rootView = rootView;
    this.tvCategoryChip = tvCategoryChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatasetCategoryChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetCategoryChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dataset_category_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetCategoryChipBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException naming the parameter, before the casts
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The chip and the root are one view, so changing tvCategoryChip changes the view getRoot
    // returns. A non-TextView root throws ClassCastException here.
    TextView tvCategoryChip = (TextView) rootView;

    return new ItemDatasetCategoryChipBinding((TextView) rootView, tvCategoryChip);
  }
}

/*
 * Binds the item_dataset_tag layout, whose root is itself a single TextView, so there are no child
 * fields and getRoot returns that TextView. Both inflate overloads end in bind, which only checks
 * for null and casts.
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

public final class ItemDatasetTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemDatasetTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatasetTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dataset_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetTagBinding bind(@NonNull View rootView) {
    // This explicit check runs despite the @NonNull annotation, because annotations are not
    // enforced at run time. A non-TextView root fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDatasetTagBinding((TextView) rootView);
  }
}

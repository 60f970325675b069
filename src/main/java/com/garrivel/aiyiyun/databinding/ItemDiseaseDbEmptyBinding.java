/*
 * Binds the item_disease_db_empty layout, which is one TextView acting as both the root and
 * tvEmpty, so the two fields refer to the same view.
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

public final class ItemDiseaseDbEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Setting text or visibility through tvEmpty changes the root itself, since no separate child
   * exists.
   */
  @NonNull
  public final TextView tvEmpty;

  private ItemDiseaseDbEmptyBinding(@NonNull TextView rootView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiseaseDbEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiseaseDbEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_disease_db_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiseaseDbEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id happens here; the root is reused as tvEmpty, and the cast throws
    // ClassCastException if the root is not a TextView.
    TextView tvEmpty = (TextView) rootView;

    return new ItemDiseaseDbEmptyBinding((TextView) rootView, tvEmpty);
  }
}

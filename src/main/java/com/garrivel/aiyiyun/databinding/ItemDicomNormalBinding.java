/*
 * Wraps the item_dicom_normal layout, whose whole content is a single TextView root, so the
 * binding holds only that view and exposes it through getRoot.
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

public final class ItemDicomNormalBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemDicomNormalBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDicomNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDicomNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dicom_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDicomNormalBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so this explicit test gives a null
    // argument a NullPointerException that names rootView, rather than a failure further on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, but the cast requires the passed view to be a TextView.
    return new ItemDicomNormalBinding((TextView) rootView);
  }
}

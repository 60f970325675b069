/*
 * Wraps the item_ctx_src_chip layout, where bind treats the root view itself as the chip TextView,
 * so rootView and tvSrcChip refer to the same object. inflate creates the layout and calls bind.
 * bind only null-checks and casts the root because there are no children to look up.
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

public final class ItemCtxSrcChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSrcChip;

  private ItemCtxSrcChipBinding(@NonNull TextView rootView, @NonNull TextView tvSrcChip) {
    this.rootView = rootView;
    this.tvSrcChip = tvSrcChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxSrcChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxSrcChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ctx_src_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxSrcChipBinding bind(@NonNull View rootView) {
    // With no child lookups, the only required-view check is on rootView itself. A null root gets
    // a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast.
    TextView tvSrcChip = (TextView) rootView;

    return new ItemCtxSrcChipBinding((TextView) rootView, tvSrcChip);
  }
}

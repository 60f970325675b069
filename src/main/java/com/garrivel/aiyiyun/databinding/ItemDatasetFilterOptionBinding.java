/*
 * Binds the item_dataset_filter_option layout, a LinearLayout option row with a FrameLayout, a
 * check image and two text views, to typed fields. inflate builds the row and forwards it to bind,
 * which looks up flCheck, ivCheckMark, tvOptionLabel and tvOptionNum in that order. A row missing
 * any of them produces a NullPointerException carrying the first missing id's resource name rather
 * than a binding with null fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDatasetFilterOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final ImageView ivCheckMark;

  @NonNull
  public final TextView tvOptionLabel;

  @NonNull
  public final TextView tvOptionNum;

  private ItemDatasetFilterOptionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCheck, @NonNull ImageView ivCheckMark, @NonNull TextView tvOptionLabel,
      @NonNull TextView tvOptionNum) {
    this.rootView = rootView;
    this.flCheck = flCheck;
    this.ivCheckMark = ivCheckMark;
    this.tvOptionLabel = tvOptionLabel;
    this.tvOptionNum = tvOptionNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatasetFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent, so the row gets no layout
    // params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate's return value as the row itself, so bind searches the
    // row's own children.
    View root = inflater.inflate(R.layout.item_dataset_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetFilterOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup searches the views beneath rootView, not rootView itself, so a child nested
    // several levels down is still found.
    missingId: {
      id = R.id.flCheck;
      FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
      if (flCheck == null) {
        break missingId;
      }

      id = R.id.ivCheckMark;
      ImageView ivCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckMark == null) {
        break missingId;
      }

      id = R.id.tvOptionLabel;
      TextView tvOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionLabel == null) {
        break missingId;
      }

      id = R.id.tvOptionNum;
      TextView tvOptionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionNum == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the row's root is not a LinearLayout.
      return new ItemDatasetFilterOptionBinding((LinearLayout) rootView, flCheck, ivCheckMark,
          tvOptionLabel, tvOptionNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

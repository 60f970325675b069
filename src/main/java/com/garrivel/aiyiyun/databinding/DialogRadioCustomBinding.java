/*
 * Binds the dialog_radio_custom layout, a LinearLayout root holding the RecyclerView rvOptions and
 * the TextView tvTitle. Inflation runs through bind, which requires both ids and otherwise throws
 * with the missing id's resource name. No adapter or layout manager is set on rvOptions here.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogRadioCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as it is, so the caller must attach an adapter and a layout manager before the list
   * can show any rows.
   */
  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final TextView tvTitle;

  private DialogRadioCustomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOptions, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvOptions = rvOptions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRadioCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRadioCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the LinearLayout root as the value passed to bind,
    // even when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_radio_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRadioCustomBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when rvOptions and tvTitle were both found, and the cast needs the root to be
      // a LinearLayout.
      return new DialogRadioCustomBinding((LinearLayout) rootView, rvOptions, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

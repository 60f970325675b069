/*
 * Binds the history layout, a LinearLayout holding a back ImageView, a ProgressBar, a RecyclerView
 * and an empty-state TextView, into one object with a final field per child. inflate builds the
 * tree from R.layout.view_home_history and passes it to bind. bind looks up the four IDs in order
 * and throws a NullPointerException naming the first one missing; otherwise every field is
 * non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ViewHomeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHistoryBack;

  @NonNull
  public final ProgressBar pbHistory;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvHistoryEmpty;

  private ViewHomeHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHistoryBack,
      @NonNull ProgressBar pbHistory, @NonNull RecyclerView rvHistory,
      @NonNull TextView tvHistoryEmpty) {
    this.rootView = rootView;
    this.ivHistoryBack = ivHistoryBack;
    this.pbHistory = pbHistory;
    this.rvHistory = rvHistory;
    this.tvHistoryEmpty = tvHistoryEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens through the addView below, which
    // needs a non-null parent when attachToParent is true and runs before bind, so the root stays
    // in parent even if bind throws.
    View root = inflater.inflate(R.layout.view_home_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run ivHistoryBack, pbHistory, rvHistory, tvHistoryEmpty. id keeps the last ID
    // tried, so if pbHistory and rvHistory were both absent, the message names pbHistory.
    missingId: {
      id = R.id.ivHistoryBack;
      ImageView ivHistoryBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryBack == null) {
        break missingId;
      }

      id = R.id.pbHistory;
      ProgressBar pbHistory = ViewBindings.findChildViewById(rootView, id);
      if (pbHistory == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tvHistoryEmpty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last, so a root of another class throws
      // ClassCastException only after all four children were found.
      return new ViewHomeHistoryBinding((LinearLayout) rootView, ivHistoryBack, pbHistory, rvHistory,
          tvHistoryEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

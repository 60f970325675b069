/*
 * Gives typed access to the item_session layout: an active-indicator view plus session title and
 * meta labels inside a FrameLayout root. inflate builds the tree, attaches it only on request, and
 * passes the root to bind. bind finds each child by ID and throws if any is absent, so every field
 * of a returned binding is set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View activeIndicator;

  @NonNull
  public final TextView tvSessionMeta;

  @NonNull
  public final TextView tvSessionTitle;

  private ItemSessionBinding(@NonNull FrameLayout rootView, @NonNull View activeIndicator,
      @NonNull TextView tvSessionMeta, @NonNull TextView tvSessionTitle) {
    this.rootView = rootView;
    this.activeIndicator = activeIndicator;
    this.tvSessionMeta = tvSessionMeta;
    this.tvSessionTitle = tvSessionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the result as the FrameLayout root, not the parent. addView below does the
    // attaching when it is requested.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    // parent must be non-null when attachToParent is true. The one-argument inflate avoids this by
    // passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // These IDs are camelCase, so the R.id fields differ in style from most other layouts. The
    // lookup order decides which missing ID the error reports.
    missingId: {
      id = R.id.activeIndicator;
      View activeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activeIndicator == null) {
        break missingId;
      }

      id = R.id.tvSessionMeta;
      TextView tvSessionMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionMeta == null) {
        break missingId;
      }

      id = R.id.tvSessionTitle;
      TextView tvSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type throws
      // ClassCastException instead of the missing-view exception.
      return new ItemSessionBinding((FrameLayout) rootView, activeIndicator, tvSessionMeta,
          tvSessionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

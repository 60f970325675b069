/*
 * Binds the popup_ctx_value layout, a FrameLayout root with two required children, llVals and
 * svVals. inflate produces the views and passes the root to bind, which looks up each child
 * beneath it. The binding is built only when both are found; otherwise bind throws, naming the
 * first missing ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupCtxValueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llVals;

  @NonNull
  public final ScrollView svVals;

  private PopupCtxValueBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llVals,
      @NonNull ScrollView svVals) {
    this.rootView = rootView;
    this.llVals = llVals;
    this.svVals = svVals;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCtxValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCtxValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's root; when attaching is
    // requested, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_ctx_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCtxValueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.llVals;
      // llVals is looked up from the root, not from within svVals, so it is found wherever it sits
      // below the root. svVals is checked second, so it is named as missing only when llVals was
      // found.
      LinearLayout llVals = ViewBindings.findChildViewById(rootView, id);
      if (llVals == null) {
        break missingId;
      }

      id = R.id.svVals;
      ScrollView svVals = ViewBindings.findChildViewById(rootView, id);
      if (svVals == null) {
        break missingId;
      }

      return new PopupCtxValueBinding((FrameLayout) rootView, llVals, svVals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

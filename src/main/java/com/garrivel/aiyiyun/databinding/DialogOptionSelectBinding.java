/*
 * Gives typed access to the four required views of the dialog_option_select layout, which sit
 * under a ConstraintLayout root. The inflate overloads build the tree and pass it to bind. bind
 * finds btnCancel, llOptions, svOptions and tvTitle in that order. It constructs the binding only
 * when all four exist and otherwise throws with the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogOptionSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain TextView rather than a Button, so only TextView and View methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView btnCancel;

  /**
   * llOptions and svOptions are bound as separate fields, and the binding itself does not check
   * that one sits inside the other.
   */
  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final ScrollView svOptions;

  @NonNull
  public final TextView tvTitle;

  private DialogOptionSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull LinearLayout llOptions, @NonNull ScrollView svOptions,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llOptions = llOptions;
    this.svOptions = svOptions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent only for layout params and attaching by hand keeps the returned root the
    // dialog's ConstraintLayout, even when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_option_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If llOptions and tvTitle are both absent, the message names llOptions, because the lookups
   * stop at the first failure in the order below.
   */
  @NonNull
  public static DialogOptionSelectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.svOptions;
      ScrollView svOptions = ViewBindings.findChildViewById(rootView, id);
      if (svOptions == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException, and only after all four lookups succeed.
      return new DialogOptionSelectBinding((ConstraintLayout) rootView, btnCancel, llOptions,
          svOptions, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

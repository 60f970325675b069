/*
 * Binds the popup_report layout, whose FrameLayout root holds a close image, a submit text, a
 * description EditText, a FlexboxLayout and a target TextView. Either inflate overload builds the
 * tree and calls bind, which checks the five ids in field order and throws at the first one
 * missing. FlexboxLayout comes from the Google flexbox library, so that dependency must be on the
 * classpath for this class to compile.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class PopupReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Text is read from this EditText directly; the binding keeps no copy of it.
   */
  @NonNull
  public final EditText etReportDesc;

  /**
   * Anything placed inside this layout has no field here and is reached through the layout's
   * children.
   */
  @NonNull
  public final FlexboxLayout flexReportTypes;

  @NonNull
  public final TextView tvReportTarget;

  private PopupReportBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnSubmit, @NonNull EditText etReportDesc,
      @NonNull FlexboxLayout flexReportTypes, @NonNull TextView tvReportTarget) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.etReportDesc = etReportDesc;
    this.flexReportTypes = flexReportTypes;
    this.tvReportTarget = tvReportTarget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attachToParent is honoured by the addView that follows, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etReportDesc;
      EditText etReportDesc = ViewBindings.findChildViewById(rootView, id);
      if (etReportDesc == null) {
        break missingId;
      }

      id = R.id.flexReportTypes;
      FlexboxLayout flexReportTypes = ViewBindings.findChildViewById(rootView, id);
      if (flexReportTypes == null) {
        break missingId;
      }

      id = R.id.tvReportTarget;
      TextView tvReportTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTarget == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose top element is another ViewGroup fails
      // here with ClassCastException instead of the missing-view message.
      return new PopupReportBinding((FrameLayout) rootView, btnClose, btnSubmit, etReportDesc,
          flexReportTypes, tvReportTarget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

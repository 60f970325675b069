/*
 * Binds the dialog_task_feedback layout, whose top view is a ConstraintLayout, to six typed
 * fields: a close image button, two plain buttons, a text input and two text views. inflate
 * creates the tree and defers to bind, which is also the entry point when the view already exists.
 * bind resolves the ids in a fixed order and either returns a fully populated instance or throws
 * before any instance is built, so callers never see a partly bound object.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogTaskFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnReturn;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has checked that each argument was found.
   */
  private DialogTaskFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnReturn, @NonNull Button btnSend,
      @NonNull EditText etInput, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReturn = btnReturn;
    this.btnSend = btnSend;
    this.etInput = etInput;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the inflated top view itself, which bind
    // requires; attaching, when asked, happens next.
    View root = inflater.inflate(R.layout.dialog_task_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskFeedbackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the error path below, with id left at the lookup that
    // failed; e.g. if etInput is absent, btnClose, btnReturn and btnSend were found, and tvMessage
    // and tvTitle are never checked.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      Button btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogTaskFeedbackBinding((ConstraintLayout) rootView, btnClose, btnReturn,
          btnSend, etInput, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

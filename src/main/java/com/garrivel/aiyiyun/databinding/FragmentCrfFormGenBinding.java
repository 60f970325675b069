/*
 * Binds the fragment_crf_form_gen layout, a ConstraintLayout root with eleven required children: a
 * message RecyclerView, a status header LinearLayout, a progress bar, status text, a text input,
 * send and stop TextViews, an attach-file LinearLayout, a FlexboxLayout for file chips, an input
 * container and a format hint. The inflate overloads create the tree detached, optionally add it
 * to a parent, and pass it to bind. bind resolves all eleven ids one after another and only then
 * calls the private constructor, so every field of a returned binding is non-null. The first
 * absent id ends the walk with a NullPointerException naming that view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class FragmentCrfFormGenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so callers get LinearLayout methods on it, not Button ones.
   */
  @NonNull
  public final LinearLayout btnAttachFile;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final TextView btnStop;

  @NonNull
  public final EditText etInput;

  /**
   * Typed as FlexboxLayout from com.google.android.flexbox; the view with this id must be that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FlexboxLayout fileChipsContainer;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final LinearLayout statusHeader;

  @NonNull
  public final TextView tvFormatHint;

  @NonNull
  public final TextView tvStatus;

  /**
   * Takes the root plus eleven children, assigned one to one; only bind calls it.
   */
  private FragmentCrfFormGenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAttachFile, @NonNull TextView btnSend, @NonNull TextView btnStop,
      @NonNull EditText etInput, @NonNull FlexboxLayout fileChipsContainer,
      @NonNull LinearLayout inputContainer, @NonNull ProgressBar pbProgress,
      @NonNull RecyclerView rvMessages, @NonNull LinearLayout statusHeader,
      @NonNull TextView tvFormatHint, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnAttachFile = btnAttachFile;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.etInput = etInput;
    this.fileChipsContainer = fileChipsContainer;
    this.inputContainer = inputContainer;
    this.pbProgress = pbProgress;
    this.rvMessages = rvMessages;
    this.statusHeader = statusHeader;
    this.tvFormatHint = tvFormatHint;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrfFormGenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the top view is created detached and its layout_ attributes are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrfFormGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so inflate returns this layout's ConstraintLayout rather
    // than parent.
    View root = inflater.inflate(R.layout.fragment_crf_form_gen, parent, false);
    // When true, parent must be non-null; addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrfFormGenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups follow the field order; e.g. if pbProgress is absent, the first six succeed, id is
    // left at R.id.pbProgress, and rvMessages, statusHeader, tvFormatHint and tvStatus are never
    // searched.
    missingId: {
      id = R.id.btnAttachFile;
      LinearLayout btnAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachFile == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnStop;
      TextView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fileChipsContainer;
      FlexboxLayout fileChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileChipsContainer == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.statusHeader;
      LinearLayout statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      id = R.id.tvFormatHint;
      TextView tvFormatHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatHint == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new FragmentCrfFormGenBinding((ConstraintLayout) rootView, btnAttachFile, btnSend,
          btnStop, etInput, fileChipsContainer, inputContainer, pbProgress, rvMessages, statusHeader,
          tvFormatHint, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_patient_input layout to typed fields: two EditTexts, four ConstraintLayout
 * containers, a RecyclerView, five TextViews and a navigation bar include. inflate creates the
 * tree and calls bind. bind checks the thirteen IDs one at a time in the order written and stops
 * at the first missing one. Callers get the finished object only when every view exists. They then
 * read text from the EditTexts and attach handlers to the TextViews through these final fields.
 * Renaming or removing any of these IDs in the layout makes bind throw for every screen that uses
 * the layout.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityPatientInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final EditText etPatientId;

  @NonNull
  public final EditText etPatientName;

  @NonNull
  public final ConstraintLayout nameContainer;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ConstraintLayout patientIdContainer;

  @NonNull
  public final ConstraintLayout queueContainer;

  @NonNull
  public final RecyclerView rvQueueList;

  @NonNull
  public final TextView tvBahLabel;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvQueueLabel;

  /**
   * Private and fed only by bind's checked values. Adding a view means updating the field list,
   * this constructor, bind's lookups and the final constructor call together, in matching argument
   * order.
   */
  private ActivityPatientInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull EditText etPatientId,
      @NonNull EditText etPatientName, @NonNull ConstraintLayout nameContainer,
      @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ConstraintLayout patientIdContainer, @NonNull ConstraintLayout queueContainer,
      @NonNull RecyclerView rvQueueList, @NonNull TextView tvBahLabel, @NonNull TextView tvCancel,
      @NonNull TextView tvNameLabel, @NonNull TextView tvNext, @NonNull TextView tvQueueLabel) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.etPatientId = etPatientId;
    this.etPatientName = etPatientName;
    this.nameContainer = nameContainer;
    this.navigationBar = navigationBar;
    this.patientIdContainer = patientIdContainer;
    this.queueContainer = queueContainer;
    this.rvQueueList = rvQueueList;
    this.tvBahLabel = tvBahLabel;
    this.tvCancel = tvCancel;
    this.tvNameLabel = tvNameLabel;
    this.tvNext = tvNext;
    this.tvQueueLabel = tvQueueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false). The resulting root has no parent layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because attaching is done explicitly below.
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_patient_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and the first null breaks out. Example: if both et_patient_name
    // and tv_next were missing, id would still be R.id.et_patient_name at the break, so only that
    // name appears in the exception.
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.et_patient_id;
      EditText etPatientId = ViewBindings.findChildViewById(rootView, id);
      if (etPatientId == null) {
        break missingId;
      }

      id = R.id.et_patient_name;
      EditText etPatientName = ViewBindings.findChildViewById(rootView, id);
      if (etPatientName == null) {
        break missingId;
      }

      id = R.id.name_container;
      ConstraintLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // The navigation bar is an included layout, so it is fetched as a plain View and passed to
      // its own binding rather than cast.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested bind may throw its own missing-view exception, which escapes before this
      // method's remaining lookups run.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.patientId_container;
      ConstraintLayout patientIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (patientIdContainer == null) {
        break missingId;
      }

      id = R.id.queue_container;
      ConstraintLayout queueContainer = ViewBindings.findChildViewById(rootView, id);
      if (queueContainer == null) {
        break missingId;
      }

      id = R.id.rv_queue_list;
      RecyclerView rvQueueList = ViewBindings.findChildViewById(rootView, id);
      if (rvQueueList == null) {
        break missingId;
      }

      id = R.id.tv_bah_label;
      TextView tvBahLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBahLabel == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_name_label;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_queue_label;
      TextView tvQueueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueLabel == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass. The cast assumes the layout's root element is
      // a ConstraintLayout.
      return new ActivityPatientInputBinding((ConstraintLayout) rootView, bottomContainer,
          etPatientId, etPatientName, nameContainer, binding_navigationBar, patientIdContainer,
          queueContainer, rvQueueList, tvBahLabel, tvCancel, tvNameLabel, tvNext, tvQueueLabel);
    }
    // The label-block exit path: id holds the failed lookup, and its resource name is appended to
    // the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds item_doc_record, a LinearLayout row with six text views covering a record's error, files,
 * folder, patient, step and time. inflate creates the row and passes it to bind, which finds the
 * six views in a fixed order and throws a NullPointerException naming the first one that is
 * absent. A returned binding therefore always has all six fields set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDocRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFiles;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvPatient;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTime;

  private ItemDocRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvError,
      @NonNull TextView tvFiles, @NonNull TextView tvFolder, @NonNull TextView tvPatient,
      @NonNull TextView tvStep, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvError = tvError;
    this.tvFiles = tvFiles;
    this.tvFolder = tvFolder;
    this.tvPatient = tvPatient;
    this.tvStep = tvStep;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not matched to a container, and the view
    // stays detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The addView below does that only on request, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_doc_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so breaking out reports exactly that view.
    // For example, a row missing tv_patient fails after tv_error, tv_files and tv_folder are
    // found, and tv_step and tv_time are never checked.
    missingId: {
      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_files;
      TextView tvFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvFiles == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }

      id = R.id.tv_patient;
      TextView tvPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvPatient == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here.
      return new ItemDocRecordBinding((LinearLayout) rootView, tvError, tvFiles, tvFolder,
          tvPatient, tvStep, tvTime);
    }
    // getResourceName maps the integer ID back to its name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

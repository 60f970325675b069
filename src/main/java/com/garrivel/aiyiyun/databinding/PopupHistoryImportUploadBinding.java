/*
 * Binds the views of the history import upload popup to typed fields, resolving nine required
 * children by id and throwing if any one is absent. Both inflate overloads inflate detached,
 * optionally add the root to the given parent, then delegate to bind, so every entry point runs
 * the same checks. The close button here is an ImageButton under the same btnClose id that the
 * heartbeat popup binds as a TextView, so an id name alone does not fix the view type.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupHistoryImportUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final EditText edPrompt;

  @NonNull
  public final LinearLayout llStepUpload;

  @NonNull
  public final LinearLayout rowFile;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvRequirements;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploading;

  /**
   * Only bind constructs instances, after confirming every view exists, so each final field is
   * non-null.
   */
  private PopupHistoryImportUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull EditText edPrompt,
      @NonNull LinearLayout llStepUpload, @NonNull LinearLayout rowFile, @NonNull TextView tvAction,
      @NonNull TextView tvFileName, @NonNull TextView tvRequirements, @NonNull TextView tvTitle,
      @NonNull TextView tvUploading) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.edPrompt = edPrompt;
    this.llStepUpload = llStepUpload;
    this.rowFile = rowFile;
    this.tvAction = tvAction;
    this.tvFileName = tvFileName;
    this.tvRequirements = tvRequirements;
    this.tvTitle = tvTitle;
    this.tvUploading = tvUploading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHistoryImportUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHistoryImportUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the new root instead of the
    // parent; attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_history_import_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHistoryImportUploadBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so the error after the labeled block can name it.
    int id;
    // A missing view breaks out at once; views after it in this order are never looked up.
    missingId: {
      id = R.id.btnClose;
      // The result type is inferred from the variable, so a view with this id but a different
      // class in the layout causes a ClassCastException rather than a null.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ed_prompt;
      EditText edPrompt = ViewBindings.findChildViewById(rootView, id);
      if (edPrompt == null) {
        break missingId;
      }

      id = R.id.ll_step_upload;
      LinearLayout llStepUpload = ViewBindings.findChildViewById(rootView, id);
      if (llStepUpload == null) {
        break missingId;
      }

      id = R.id.row_file;
      LinearLayout rowFile = ViewBindings.findChildViewById(rootView, id);
      if (rowFile == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_requirements;
      TextView tvRequirements = ViewBindings.findChildViewById(rootView, id);
      if (tvRequirements == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_uploading;
      TextView tvUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvUploading == null) {
        break missingId;
      }

      // Reached only when all nine views were found.
      return new PopupHistoryImportUploadBinding((LinearLayout) rootView, btnClose, edPrompt,
          llStepUpload, rowFile, tvAction, tvFileName, tvRequirements, tvTitle, tvUploading);
    }
    // Resolves the id of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

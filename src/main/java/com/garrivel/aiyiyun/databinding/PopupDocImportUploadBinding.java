/*
 * Binds the views of the popup_doc_import_upload layout to typed fields. The inflate overloads
 * create the layout and delegate to bind, which looks up thirteen child IDs in order. These
 * include an EditText, a ProgressBar and several LinearLayout groups. Unlike the dh popups it has
 * no included layouts, so every field is a plain view. The constructor runs only when all IDs
 * resolve; otherwise a NullPointerException names the first missing one.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupDocImportUploadBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; bind requires the layout's top element to be a
   * LinearLayout, since it casts the given view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final EditText edPrompt;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llStepUpload;

  /**
   * Typed as ProgressBar, so callers can set progress on it directly without casting.
   */
  @NonNull
  public final ProgressBar pbUpload;

  @NonNull
  public final LinearLayout rowFile;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvRequirements;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadProgress;

  @NonNull
  public final TextView tvUploading;

  /**
   * Private, so bind is the only way to get an instance, which guarantees every field was found
   * and is non-null.
   */
  private PopupDocImportUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull EditText edPrompt, @NonNull LinearLayout llProgress,
      @NonNull LinearLayout llStepUpload, @NonNull ProgressBar pbUpload,
      @NonNull LinearLayout rowFile, @NonNull TextView tvAction, @NonNull TextView tvBack,
      @NonNull TextView tvFileName, @NonNull TextView tvRequirements, @NonNull TextView tvTitle,
      @NonNull TextView tvUploadProgress, @NonNull TextView tvUploading) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.edPrompt = edPrompt;
    this.llProgress = llProgress;
    this.llStepUpload = llStepUpload;
    this.pbUpload = pbUpload;
    this.rowFile = rowFile;
    this.tvAction = tvAction;
    this.tvBack = tvBack;
    this.tvFileName = tvFileName;
    this.tvRequirements = tvRequirements;
    this.tvTitle = tvTitle;
    this.tvUploadProgress = tvUploadProgress;
    this.tvUploading = tvUploading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDocImportUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDocImportUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater: it gets false, and addView below does the
    // attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_doc_import_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDocImportUploadBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: any lookup returning null breaks here and skips the
    // return at the end.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ed_prompt;
      // The generic lookup casts on assignment, so a view of another class under ed_prompt fails
      // with a ClassCastException rather than the missing-ID exception.
      EditText edPrompt = ViewBindings.findChildViewById(rootView, id);
      if (edPrompt == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_step_upload;
      LinearLayout llStepUpload = ViewBindings.findChildViewById(rootView, id);
      if (llStepUpload == null) {
        break missingId;
      }

      id = R.id.pb_upload;
      ProgressBar pbUpload = ViewBindings.findChildViewById(rootView, id);
      if (pbUpload == null) {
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

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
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

      id = R.id.tv_upload_progress;
      TextView tvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadProgress == null) {
        break missingId;
      }

      id = R.id.tv_uploading;
      TextView tvUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvUploading == null) {
        break missingId;
      }

      // Thirteen views go in the same order as the constructor parameters; with many TextView
      // arguments a reordering would compile but bind the wrong views.
      return new PopupDocImportUploadBinding((LinearLayout) rootView, btnClose, edPrompt,
          llProgress, llStepUpload, pbUpload, rowFile, tvAction, tvBack, tvFileName,
          tvRequirements, tvTitle, tvUploadProgress, tvUploading);
    }
    // id still holds the last ID tried, so if only tv_uploading were missing, the message would
    // name tv_uploading after the twelve earlier lookups had succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five required views of the dialog_step4_attachment_upload layout
 * and to its LinearLayout top view. The three-argument inflate builds the view tree, optionally
 * adds it to a parent, and passes it to bind; the one-argument form does the same with no parent.
 * bind checks btn_prev_step4, btn_submit, layout_upload_area, tv_click_upload and tvTitle in that
 * order and fails on the first that is absent, so the error names only that one even when several
 * are gone.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogStep4AttachmentUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPrevStep4;

  @NonNull
  public final ImageButton btnSubmit;

  @NonNull
  public final LinearLayout layoutUploadArea;

  @NonNull
  public final TextView tvClickUpload;

  @NonNull
  public final TextView tvTitle;

  private DialogStep4AttachmentUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnPrevStep4, @NonNull ImageButton btnSubmit,
      @NonNull LinearLayout layoutUploadArea, @NonNull TextView tvClickUpload,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPrevStep4 = btnPrevStep4;
    this.btnSubmit = btnSubmit;
    this.layoutUploadArea = layoutUploadArea;
    this.tvClickUpload = tvClickUpload;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStep4AttachmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the top
    // view's layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStep4AttachmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout's top view, which bind casts; passing
    // true would make inflate return parent instead.
    View root = inflater.inflate(R.layout.dialog_step4_attachment_upload, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStep4AttachmentUploadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_prev_step4;
      ImageButton btnPrevStep4 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStep4 == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      ImageButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.layout_upload_area;
      LinearLayout layoutUploadArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadArea == null) {
        break missingId;
      }

      id = R.id.tv_click_upload;
      TextView tvClickUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvClickUpload == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogStep4AttachmentUploadBinding((LinearLayout) rootView, btnPrevStep4, btnSubmit,
          layoutUploadArea, tvClickUpload, tvTitle);
    }
    // id still holds the id that failed, so getResourceName turns it into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

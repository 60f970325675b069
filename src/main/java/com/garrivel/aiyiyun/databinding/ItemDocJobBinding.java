/*
 * Binds item_doc_job, whose LinearLayout root holds one progress bar and nine text views that show
 * a job's file, progress, status, details and error, plus a cancel control. inflate builds the
 * tree and passes it to bind, which looks up the ten children in a fixed order and returns a
 * binding only if every one is found. Callers keep the binding and write to its public final
 * fields, and none of these fields is null in a returned instance.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDocJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child that is not a TextView. Its lookup is typed by the assignment in bind, so a
   * different widget type under pb_progress fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDetailFull;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStatus;

  private ItemDocJobBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvCancel, @NonNull TextView tvDetail, @NonNull TextView tvDetailFull,
      @NonNull TextView tvError, @NonNull TextView tvFileName, @NonNull TextView tvMeta,
      @NonNull TextView tvPercent, @NonNull TextView tvProgress, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.tvCancel = tvCancel;
    this.tvDetail = tvDetail;
    this.tvDetailFull = tvDetailFull;
    this.tvError = tvError;
    this.tvFileName = tvFileName;
    this.tvMeta = tvMeta;
    this.tvPercent = tvPercent;
    this.tvProgress = tvProgress;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocJobBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens through addView, so the
    // inflater returns the row root rather than the parent.
    View root = inflater.inflate(R.layout.item_doc_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocJobBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first missing child. For example, if tv_meta is absent, the six views
    // before it are found, the break leaves id equal to R.id.tv_meta, and tv_percent through
    // tv_status are never looked up.
    missingId: {
      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_detail_full;
      TextView tvDetailFull = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailFull == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if item_doc_job's root is not a LinearLayout.
      return new ItemDocJobBinding((LinearLayout) rootView, pbProgress, tvCancel, tvDetail,
          tvDetailFull, tvError, tvFileName, tvMeta, tvPercent, tvProgress, tvStatus);
    }
    // The missing ID is turned into its resource name so the exception identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

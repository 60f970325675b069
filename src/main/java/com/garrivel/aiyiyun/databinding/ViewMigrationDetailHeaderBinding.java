/*
 * Gives typed access to eleven children of the view_migration_detail_header layout: three
 * LinearLayout containers and eight TextViews, all under a LinearLayout root. Callers either
 * inflate the layout through an inflate overload or wrap an existing root with bind. Both paths
 * end in bind, which resolves every child before it builds the binding. If any child is absent, no
 * binding is made and a NullPointerException names the first missing id.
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

public final class ViewMigrationDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llPrompt;

  @NonNull
  public final LinearLayout llStats;

  @NonNull
  public final TextView tvCompleteTime;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvRecordsEmpty;

  @NonNull
  public final TextView tvRecordsTitle;

  @NonNull
  public final TextView tvStatus;

  /**
   * Takes the root and the eleven resolved views in the same order that bind looks them up. Only
   * bind calls this, and all arguments are non-null by then.
   */
  private ViewMigrationDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llError, @NonNull LinearLayout llPrompt, @NonNull LinearLayout llStats,
      @NonNull TextView tvCompleteTime, @NonNull TextView tvCreateTime, @NonNull TextView tvError,
      @NonNull TextView tvFileName, @NonNull TextView tvPrompt, @NonNull TextView tvRecordsEmpty,
      @NonNull TextView tvRecordsTitle, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.llError = llError;
    this.llPrompt = llPrompt;
    this.llStats = llStats;
    this.tvCompleteTime = tvCompleteTime;
    this.tvCreateTime = tvCreateTime;
    this.tvError = tvError;
    this.tvFileName = tvFileName;
    this.tvPrompt = tvPrompt;
    this.tvRecordsEmpty = tvRecordsEmpty;
    this.tvRecordsTitle = tvRecordsTitle;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMigrationDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the returned root has no parent
    // LayoutParams until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMigrationDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater derive the root's
    // LayoutParams from parent, while leaving the addView call below in control of attaching.
    View root = inflater.inflate(R.layout.view_migration_detail_header, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMigrationDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    // Lookups follow the field order, and only the first failure is reported. Example: if both
    // tv_error and tv_status are absent, the break at tv_error leaves id equal to R.id.tv_error,
    // so the message names tv_error and tv_status is never checked.
    missingId: {
      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_prompt;
      LinearLayout llPrompt = ViewBindings.findChildViewById(rootView, id);
      if (llPrompt == null) {
        break missingId;
      }

      id = R.id.ll_stats;
      LinearLayout llStats = ViewBindings.findChildViewById(rootView, id);
      if (llStats == null) {
        break missingId;
      }

      id = R.id.tv_complete_time;
      TextView tvCompleteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteTime == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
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

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_records_empty;
      TextView tvRecordsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordsEmpty == null) {
        break missingId;
      }

      id = R.id.tv_records_title;
      TextView tvRecordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordsTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new ViewMigrationDetailHeaderBinding((LinearLayout) rootView, llError, llPrompt,
          llStats, tvCompleteTime, tvCreateTime, tvError, tvFileName, tvPrompt, tvRecordsEmpty,
          tvRecordsTitle, tvStatus);
    }
    // Only a break reaches this line, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

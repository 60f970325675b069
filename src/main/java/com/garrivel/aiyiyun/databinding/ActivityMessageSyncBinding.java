/*
 * Binds the activity_message_sync layout under a ConstraintLayout root: a sync button, an included
 * navigation bar held as a nested binding, a progress bar and two status text views. inflate
 * produces the root and hands it to bind. bind resolves the five ids in order and either returns
 * the binding or throws naming the first absent id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityMessageSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSync;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvLastSync;

  @NonNull
  public final TextView tvStatus;

  private ActivityMessageSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSync, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ProgressBar progressBar, @NonNull TextView tvLastSync, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnSync = btnSync;
    this.navigationBar = navigationBar;
    this.progressBar = progressBar;
    this.tvLastSync = tvLastSync;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the root to parent only if attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSyncBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // id is overwritten before every lookup, so a break leaves id on the one that failed. For
    // example, if progress_bar is absent, btn_sync and navigation_bar were already found and the
    // message names progress_bar.
    missingId: {
      id = R.id.btn_sync;
      AppCompatButton btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Built only after navigation_bar is confirmed present, and before progress_bar is checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_last_sync;
      TextView tvLastSync = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSync == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout; any other root type throws ClassCastException.
      return new ActivityMessageSyncBinding((ConstraintLayout) rootView, btnSync,
          binding_navigationBar, progressBar, tvLastSync, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message carries the resource name of the missing
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

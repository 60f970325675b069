/*
 * Binds the views of the activity_ai_scan layout, whose root is a ConstraintLayout, to typed final
 * fields so callers can reach them without repeated id lookups. Either inflate overload builds the
 * view tree and hands its root to bind. bind looks up each required child by id in a fixed order,
 * wraps the included navigation bar in its own binding, and passes the results to the private
 * constructor. bind throws when a child is missing, naming the first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityAiScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFinishDocument;

  @NonNull
  public final TextView btnStartAi;

  @NonNull
  public final TextView btnTakePhoto;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout headerView;

  /**
   * Holds the included navigation bar as its own binding, made by LayoutNavigationBarBinding.bind
   * on the view found under navigation_bar, rather than as a raw view.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEyebrow;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes every field in already checked for
   * null.
   */
  private ActivityAiScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFinishDocument, @NonNull TextView btnStartAi,
      @NonNull TextView btnTakePhoto, @NonNull LinearLayout footer,
      @NonNull LinearLayout headerView, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvContent, @NonNull TextView tvEyebrow,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFinishDocument = btnFinishDocument;
    this.btnStartAi = btnStartAi;
    this.btnTakePhoto = btnTakePhoto;
    this.footer = footer;
    this.headerView = headerView;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.tvContent = tvContent;
    this.tvEyebrow = tvEyebrow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so the parent still supplies
    // the root's layout params; attachToParent true needs a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_ai_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this labeled block to the error path with id still set to that
    // view's id; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.btn_finish_document;
      TextView btnFinishDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishDocument == null) {
        break missingId;
      }

      id = R.id.btn_start_ai;
      TextView btnStartAi = ViewBindings.findChildViewById(rootView, id);
      if (btnStartAi == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      TextView btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEyebrow;
      TextView tvEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (tvEyebrow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAiScanBinding((ConstraintLayout) rootView, btnFinishDocument, btnStartAi,
          btnTakePhoto, footer, headerView, binding_navigationBar, recyclerView, tvContent,
          tvEyebrow, tvTitle);
    }
    // getResourceName gives the full package:type/entry name. For example, if btn_finish_document
    // is found but btn_start_ai is not, id still holds R.id.btn_start_ai and the message ends in
    // id/btn_start_ai.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

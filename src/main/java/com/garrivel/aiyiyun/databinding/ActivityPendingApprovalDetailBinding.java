/*
 * Binds the activity_pending_approval_detail layout into one object holding its root
 * ConstraintLayout and fourteen required child views. These include a FlexibleFloatingTabBar, a
 * RecyclerView, several LinearLayout sections and TextViews. inflate builds the view tree and
 * always finishes through bind. bind resolves the ids one after another, converts the included
 * navigation bar into a LayoutNavigationBarBinding, and stops at the first id that is absent. The
 * exception it throws names that id, so a mismatch between this class and the layout shows up as
 * soon as the layout is bound, not later when a field is used.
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

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityPendingApprovalDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerAttachments;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  @NonNull
  public final LinearLayout lyAttachments;

  @NonNull
  public final LinearLayout lyFields;

  @NonNull
  public final LinearLayout lyInclusion;

  @NonNull
  public final LinearLayout lyTime;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvApplicant;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvFields;

  @NonNull
  public final TextView tvInclusion;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Receives the fourteen views in the same order bind looks them up; only bind calls it, after
   * every lookup has succeeded.
   */
  private ActivityPendingApprovalDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerAttachments, @NonNull FlexibleFloatingTabBar floatingTabBar,
      @NonNull LinearLayout lyAttachments, @NonNull LinearLayout lyFields,
      @NonNull LinearLayout lyInclusion, @NonNull LinearLayout lyTime,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv,
      @NonNull TextView tvApplicant, @NonNull TextView tvCenter, @NonNull TextView tvFields,
      @NonNull TextView tvInclusion, @NonNull TextView tvTime, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.containerAttachments = containerAttachments;
    this.floatingTabBar = floatingTabBar;
    this.lyAttachments = lyAttachments;
    this.lyFields = lyFields;
    this.lyInclusion = lyInclusion;
    this.lyTime = lyTime;
    this.navigationBar = navigationBar;
    this.rv = rv;
    this.tvApplicant = tvApplicant;
    this.tvCenter = tvCenter;
    this.tvFields = tvFields;
    this.tvInclusion = tvInclusion;
    this.tvTime = tvTime;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was given to bind, typed as the ConstraintLayout it was cast to.
    return rootView;
  }

  @NonNull
  public static ActivityPendingApprovalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPendingApprovalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back, then adds it to parent only
    // when asked. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pending_approval_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPendingApprovalDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // For example, if container_attachments and floatingTabBar are found but ly_attachments is
      // missing, the break leaves id at R.id.ly_attachments. That name is reported, and the eleven
      // later lookups are skipped.
      id = R.id.container_attachments;
      LinearLayout containerAttachments = ViewBindings.findChildViewById(rootView, id);
      if (containerAttachments == null) {
        break missingId;
      }

      id = R.id.floatingTabBar;
      // findChildViewById returns whatever type the variable asks for. A view with this id but a
      // different class would fail with ClassCastException on this assignment, not with the
      // missing-view error.
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.ly_attachments;
      LinearLayout lyAttachments = ViewBindings.findChildViewById(rootView, id);
      if (lyAttachments == null) {
        break missingId;
      }

      id = R.id.ly_fields;
      LinearLayout lyFields = ViewBindings.findChildViewById(rootView, id);
      if (lyFields == null) {
        break missingId;
      }

      id = R.id.ly_inclusion;
      LinearLayout lyInclusion = ViewBindings.findChildViewById(rootView, id);
      if (lyInclusion == null) {
        break missingId;
      }

      id = R.id.ly_time;
      LinearLayout lyTime = ViewBindings.findChildViewById(rootView, id);
      if (lyTime == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The included bar's own children are bound by LayoutNavigationBarBinding.bind; this method
      // only checks that the bar's root id is present.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_applicant;
      TextView tvApplicant = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicant == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_fields;
      TextView tvFields = ViewBindings.findChildViewById(rootView, id);
      if (tvFields == null) {
        break missingId;
      }

      id = R.id.tv_inclusion;
      TextView tvInclusion = ViewBindings.findChildViewById(rootView, id);
      if (tvInclusion == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityPendingApprovalDetailBinding((ConstraintLayout) rootView,
          containerAttachments, floatingTabBar, lyAttachments, lyFields, lyInclusion, lyTime,
          binding_navigationBar, rv, tvApplicant, tvCenter, tvFields, tvInclusion, tvTime,
          tvTitle1);
    }
    // Reached only through a break, so id is always the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_follow_ai_task layout. Its LinearLayout root holds three action
 * views, two LinearLayout areas, a hint text and six follow-up text views. The inflate overloads
 * inflate the layout and delegate to bind, which resolves these twelve children by id in field
 * order and constructs the binding only if every one is found. The fields are final and set once
 * in the constructor, so an instance stays tied to the single view tree it was bound from.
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

public final class ItemFollowAiTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the view with id btnConfirm may be a TextView or any subclass such as
   * Button; btnDeny and btnReply follow the same rule.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnDeny;

  @NonNull
  public final TextView btnReply;

  /**
   * A LinearLayout container, not a text view; bind throws ClassCastException if the view carrying
   * lyConfirmArea is of another class, and lyReplyArea is treated the same way.
   */
  @NonNull
  public final LinearLayout lyConfirmArea;

  @NonNull
  public final LinearLayout lyReplyArea;

  @NonNull
  public final TextView tvConfirmHint;

  @NonNull
  public final TextView tvFollowDate;

  @NonNull
  public final TextView tvFollowDetail;

  @NonNull
  public final TextView tvFollowPatientName;

  @NonNull
  public final TextView tvFollowPriority;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvFollowTitle;

  private ItemFollowAiTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm,
      @NonNull TextView btnDeny, @NonNull TextView btnReply, @NonNull LinearLayout lyConfirmArea,
      @NonNull LinearLayout lyReplyArea, @NonNull TextView tvConfirmHint,
      @NonNull TextView tvFollowDate, @NonNull TextView tvFollowDetail,
      @NonNull TextView tvFollowPatientName, @NonNull TextView tvFollowPriority,
      @NonNull TextView tvFollowStatus, @NonNull TextView tvFollowTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnDeny = btnDeny;
    this.btnReply = btnReply;
    this.lyConfirmArea = lyConfirmArea;
    this.lyReplyArea = lyReplyArea;
    this.tvConfirmHint = tvConfirmHint;
    this.tvFollowDate = tvFollowDate;
    this.tvFollowDetail = tvFollowDetail;
    this.tvFollowPatientName = tvFollowPatientName;
    this.tvFollowPriority = tvFollowPriority;
    this.tvFollowStatus = tvFollowStatus;
    this.tvFollowTitle = tvFollowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowAiTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowAiTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added by hand afterwards, so
    // attachToParent set to true needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_follow_ai_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowAiTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids mix camelCase names such as btnConfirm and lyConfirmArea with snake_case names such
    // as tv_follow_date. Each R.id constant must match the layout exactly, and the checks run top
    // to bottom, so the first absent id is the one reported.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnDeny;
      TextView btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.btnReply;
      TextView btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.lyConfirmArea;
      LinearLayout lyConfirmArea = ViewBindings.findChildViewById(rootView, id);
      if (lyConfirmArea == null) {
        break missingId;
      }

      id = R.id.lyReplyArea;
      LinearLayout lyReplyArea = ViewBindings.findChildViewById(rootView, id);
      if (lyReplyArea == null) {
        break missingId;
      }

      id = R.id.tvConfirmHint;
      TextView tvConfirmHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmHint == null) {
        break missingId;
      }

      id = R.id.tv_follow_date;
      TextView tvFollowDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowDate == null) {
        break missingId;
      }

      id = R.id.tv_follow_detail;
      TextView tvFollowDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowDetail == null) {
        break missingId;
      }

      id = R.id.tv_follow_patient_name;
      TextView tvFollowPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowPatientName == null) {
        break missingId;
      }

      id = R.id.tv_follow_priority;
      TextView tvFollowPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowPriority == null) {
        break missingId;
      }

      id = R.id.tv_follow_status;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tv_follow_title;
      TextView tvFollowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded, so every argument is non-null; the root
      // itself is cast, not searched, and must be a LinearLayout.
      return new ItemFollowAiTaskBinding((LinearLayout) rootView, btnConfirm, btnDeny, btnReply,
          lyConfirmArea, lyReplyArea, tvConfirmHint, tvFollowDate, tvFollowDetail,
          tvFollowPatientName, tvFollowPriority, tvFollowStatus, tvFollowTitle);
    }
    // Example: a layout missing both lyReplyArea and tv_follow_title reports only lyReplyArea,
    // because the search stops at the first absent id and leaves id holding it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

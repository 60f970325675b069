/*
 * Binds item_doctor_task, a LinearLayout row that shows a follow-up task through seven text views
 * and offers a reply control and a reply area. inflate creates the row and calls bind, which looks
 * up all nine children in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. Callers set text and visibility through the public fields, which are never null in
 * a returned binding.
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

public final class ItemDoctorTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although its ID reads like a button, the lookup in bind types it as a TextView, so the layout
   * must use a TextView or one of its subclasses under btnReply, or ClassCastException is thrown.
   */
  @NonNull
  public final TextView btnReply;

  /**
   * A nested LinearLayout found by ID. It is distinct from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout lyReplyArea;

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

  @NonNull
  public final TextView tvFollowType;

  private ItemDoctorTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReply,
      @NonNull LinearLayout lyReplyArea, @NonNull TextView tvFollowDate,
      @NonNull TextView tvFollowDetail, @NonNull TextView tvFollowPatientName,
      @NonNull TextView tvFollowPriority, @NonNull TextView tvFollowStatus,
      @NonNull TextView tvFollowTitle, @NonNull TextView tvFollowType) {
    this.rootView = rootView;
    this.btnReply = btnReply;
    this.lyReplyArea = lyReplyArea;
    this.tvFollowDate = tvFollowDate;
    this.tvFollowDetail = tvFollowDetail;
    this.tvFollowPatientName = tvFollowPatientName;
    this.tvFollowPriority = tvFollowPriority;
    this.tvFollowStatus = tvFollowStatus;
    this.tvFollowTitle = tvFollowTitle;
    this.tvFollowType = tvFollowType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the row stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the row root that bind expects. Attaching
    // is done through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_doctor_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from btnReply through tv_follow_type and stop at the first miss. For example, if
    // tv_follow_priority is absent, five views are found, id is left at R.id.tv_follow_priority,
    // and tv_follow_status, tv_follow_title and tv_follow_type are not checked.
    missingId: {
      id = R.id.btnReply;
      TextView btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      // The assignment types this result as a LinearLayout, so a different view type under
      // lyReplyArea throws ClassCastException.
      id = R.id.lyReplyArea;
      LinearLayout lyReplyArea = ViewBindings.findChildViewById(rootView, id);
      if (lyReplyArea == null) {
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

      id = R.id.tv_follow_type;
      TextView tvFollowType = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowType == null) {
        break missingId;
      }

      // The cast requires item_doctor_task's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemDoctorTaskBinding((LinearLayout) rootView, btnReply, lyReplyArea, tvFollowDate,
          tvFollowDetail, tvFollowPatientName, tvFollowPriority, tvFollowStatus, tvFollowTitle,
          tvFollowType);
    }
    // getResourceName turns the integer ID into its name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

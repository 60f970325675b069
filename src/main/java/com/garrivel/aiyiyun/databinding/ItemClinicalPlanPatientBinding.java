/*
 * Holds typed references to one clinical plan patient card: the card layout, a follow-up section
 * and nine text views for avatar, name, meta, history, compose and follow-up details. The card is
 * the LinearLayout root itself, and bind looks up only the ten child ids in order. A missing child
 * ends the lookup with a NullPointerException naming it. inflate inflates the layout, optionally
 * attaches it, then delegates to bind.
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

public final class ItemClinicalPlanPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind takes it from the root instead of looking it
   * up.
   */
  @NonNull
  public final LinearLayout card;

  /**
   * Both llFollow and tvNoFollow are required, so the layout must contain both views even if only
   * one is shown at a time.
   */
  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvCompose;

  @NonNull
  public final TextView tvFollowDate;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvFollowTitle;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoFollow;

  /**
   * Takes rootView and card as separate arguments although bind always passes the same view for
   * both.
   */
  private ItemClinicalPlanPatientBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout card, @NonNull LinearLayout llFollow, @NonNull TextView tvAvatar,
      @NonNull TextView tvCompose, @NonNull TextView tvFollowDate, @NonNull TextView tvFollowStatus,
      @NonNull TextView tvFollowTitle, @NonNull TextView tvHistory, @NonNull TextView tvMeta,
      @NonNull TextView tvName, @NonNull TextView tvNoFollow) {
    this.rootView = rootView;
    this.card = card;
    this.llFollow = llFollow;
    this.tvAvatar = tvAvatar;
    this.tvCompose = tvCompose;
    this.tvFollowDate = tvFollowDate;
    this.tvFollowStatus = tvFollowStatus;
    this.tvFollowTitle = tvFollowTitle;
    this.tvHistory = tvHistory;
    this.tvMeta = tvMeta;
    this.tvName = tvName;
    this.tvNoFollow = tvNoFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClinicalPlanPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClinicalPlanPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams; attaching is deferred to addView so the returned view
    // is always the card root.
    View root = inflater.inflate(R.layout.item_clinical_plan_patient, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClinicalPlanPatientBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root cast to LinearLayout before any lookup, so a root of another type
      // throws ClassCastException before any missing-id check runs.
      LinearLayout card = (LinearLayout) rootView;

      // Ten lookups follow in a fixed order. id is rewritten before each one, so a break leaves it
      // on the failing view. For example, a layout missing only tv_name produces a message naming
      // tv_name after the seven earlier views were found.
      id = R.id.ll_follow;
      LinearLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_compose;
      TextView tvCompose = ViewBindings.findChildViewById(rootView, id);
      if (tvCompose == null) {
        break missingId;
      }

      id = R.id.tv_follow_date;
      TextView tvFollowDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowDate == null) {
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

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_follow;
      TextView tvNoFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFollow == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already held in card.
      return new ItemClinicalPlanPatientBinding((LinearLayout) rootView, card, llFollow, tvAvatar,
          tvCompose, tvFollowDate, tvFollowStatus, tvFollowTitle, tvHistory, tvMeta, tvName,
          tvNoFollow);
    }
    // getResourceName gives the entry name of the id left by the break, so the error points at the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

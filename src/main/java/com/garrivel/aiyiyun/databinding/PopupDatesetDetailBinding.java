/*
 * Turns the popup_dateset_detail layout into typed references for a detail sheet: a row of image
 * buttons, two linear sections, and several text views for names, reason, field, validity and
 * titles. The inflate overloads build the tree and pass its root to bind, which resolves all
 * fifteen children in a fixed order and constructs the instance only when every one is found. Each
 * reference is final and set once, and getRoot() returns the LinearLayout root.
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

public final class PopupDatesetDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnMyRevoke;

  @NonNull
  public final ImageButton btnReject;

  @NonNull
  public final ImageButton btnRevoke;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final LinearLayout layoutGoogleQuery;

  @NonNull
  public final LinearLayout layoutGoogleTitle;

  @NonNull
  public final TextView tvApplicantName;

  @NonNull
  public final TextView tvFeild;

  @NonNull
  public final TextView tvGoogleQuery;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvValid;

  private PopupDatesetDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnMyRevoke,
      @NonNull ImageButton btnReject, @NonNull ImageButton btnRevoke, @NonNull ImageButton btnSave,
      @NonNull LinearLayout layoutGoogleQuery, @NonNull LinearLayout layoutGoogleTitle,
      @NonNull TextView tvApplicantName, @NonNull TextView tvFeild, @NonNull TextView tvGoogleQuery,
      @NonNull TextView tvOwnerName, @NonNull TextView tvReason, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle1, @NonNull TextView tvValid) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMyRevoke = btnMyRevoke;
    this.btnReject = btnReject;
    this.btnRevoke = btnRevoke;
    this.btnSave = btnSave;
    this.layoutGoogleQuery = layoutGoogleQuery;
    this.layoutGoogleTitle = layoutGoogleTitle;
    this.tvApplicantName = tvApplicantName;
    this.tvFeild = tvFeild;
    this.tvGoogleQuery = tvGoogleQuery;
    this.tvOwnerName = tvOwnerName;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvValid = tvValid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDatesetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDatesetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. Attachment is left to addView,
    // so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.popup_dateset_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDatesetDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.btnClose;
      // findChildViewById is generic, so the assignment casts the result to ImageButton. A view of
      // another type under this id raises ClassCastException rather than the missing-view error.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMyRevoke;
      ImageButton btnMyRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnMyRevoke == null) {
        break missingId;
      }

      id = R.id.btnReject;
      ImageButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.btnRevoke;
      ImageButton btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

      // The field name and resource id differ in form: btnSave is bound from btn_save. This layout
      // mixes camelCase and snake_case ids, so each R.id spelling must match the layout exactly.
      id = R.id.btn_save;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.layout_google_query;
      LinearLayout layoutGoogleQuery = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogleQuery == null) {
        break missingId;
      }

      id = R.id.layout_google_title;
      LinearLayout layoutGoogleTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogleTitle == null) {
        break missingId;
      }

      id = R.id.tv_applicant_name;
      TextView tvApplicantName = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicantName == null) {
        break missingId;
      }

      id = R.id.tv_feild;
      TextView tvFeild = ViewBindings.findChildViewById(rootView, id);
      if (tvFeild == null) {
        break missingId;
      }

      id = R.id.tv_google_query;
      TextView tvGoogleQuery = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleQuery == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvTitle and tvTitle1 come from two distinct ids, R.id.tvTitle and R.id.tv_title. Both must
      // exist in the layout, and exchanging the ids would bind each field to the other view.
      id = R.id.tv_title;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_valid;
      TextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all fifteen lookups succeed. A root of
      // the wrong type therefore surfaces as ClassCastException only once every id has been found.
      return new PopupDatesetDetailBinding((LinearLayout) rootView, btnClose, btnMyRevoke,
          btnReject, btnRevoke, btnSave, layoutGoogleQuery, layoutGoogleTitle, tvApplicantName,
          tvFeild, tvGoogleQuery, tvOwnerName, tvReason, tvTitle, tvTitle1, tvValid);
    }
    // Only the first absent id in lookup order is reported. For example, if tv_reason and tv_valid
    // are both missing, the message names tv_reason, and tv_valid is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

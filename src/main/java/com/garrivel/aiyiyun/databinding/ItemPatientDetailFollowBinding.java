/*
 * Creates the item_patient_detail_follow layout and binds it: inflate builds the view tree and
 * passes its root to bind, which finds seven child views by id and stores them as final fields
 * next to the ConstraintLayout root. Both ways in, inflating fresh or calling bind on an existing
 * root, end in bind. A layout missing any required id therefore fails when the binding is created,
 * not later when a field is used.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * The view references are fixed at construction, and the instance never searches the view tree
 * again, so each field stays tied to the view found at bind time.
 */
public final class ItemPatientDetailFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFollowType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatusTag;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemPatientDetailFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactArrow, @NonNull LinearLayout llTitle, @NonNull TextView tvDate,
      @NonNull TextView tvFollowType, @NonNull TextView tvName, @NonNull TextView tvStatusTag,
      @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.contactArrow = contactArrow;
    this.llTitle = llTitle;
    this.tvDate = tvDate;
    this.tvFollowType = tvFollowType;
    this.tvName = tvName;
    this.tvStatusTag = tvStatusTag;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; the caller must
    // attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params are computed from it, but attaching is left to the
    // addView below; if attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_patient_detail_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailFollowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.contact_arrow;
      // Lookups run in a fixed order: if both tv_date and tv_name are absent, the exception names
      // tv_date because it is checked first.
      ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_follow_type;
      TextView tvFollowType = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status_tag;
      TextView tvStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTag == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type raises ClassCastException here
      // even after every child was found.
      return new ItemPatientDetailFollowBinding((ConstraintLayout) rootView, contactArrow, llTitle,
          tvDate, tvFollowType, tvName, tvStatusTag, tvTypeName);
    }
    // id still holds the value whose lookup failed, and getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_datasetapply_list_black layout: a ConstraintLayout root with two
 * ConstraintLayout containers and four TextViews. The inflate overloads build the view tree and
 * pass it to bind, which looks up six ids in a fixed order. bind throws on the first id that is
 * absent; otherwise it constructs a binding whose public fields are final and set exactly once.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDatasetapplyListBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnContainer;

  @NonNull
  public final ConstraintLayout leftInfoContainer;

  @NonNull
  public final TextView tvApplyDate;

  @NonNull
  public final TextView tvApplyStatus;

  @NonNull
  public final TextView tvDeptName;

  @NonNull
  public final TextView tvTitle;

  private ItemDatasetapplyListBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContainer, @NonNull ConstraintLayout leftInfoContainer,
      @NonNull TextView tvApplyDate, @NonNull TextView tvApplyStatus, @NonNull TextView tvDeptName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.leftInfoContainer = leftInfoContainer;
    this.tvApplyDate = tvApplyDate;
    this.tvApplyStatus = tvApplyStatus;
    this.tvDeptName = tvDeptName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatasetapplyListBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are generated for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatasetapplyListBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied only for layout params; with attach false the call returns the inflated
    // root, which is what bind must receive.
    View root = inflater.inflate(R.layout.item_datasetapply_list_black, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatasetapplyListBlackBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_container;
      // The generic result is cast to ConstraintLayout on assignment, so a view of a different
      // type under btn_container throws ClassCastException rather than reaching the null check.
      ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.left_info_container;
      ConstraintLayout leftInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_apply_date;
      TextView tvApplyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyDate == null) {
        break missingId;
      }

      // This id constant is also used by the dataset list binding, but the search is limited to
      // this rootView, so only this row's own child is returned.
      id = R.id.tv_apply_status;
      TextView tvApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyStatus == null) {
        break missingId;
      }

      id = R.id.tv_dept_name;
      TextView tvDeptName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeptName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what makes the constructor's
      // @NonNull parameters hold.
      return new ItemDatasetapplyListBlackBinding((ConstraintLayout) rootView, btnContainer,
          leftInfoContainer, tvApplyDate, tvApplyStatus, tvDeptName, tvTitle);
    }
    // id holds the last id tried. For example, if tv_apply_date is missing, tv_apply_status and
    // the lookups after it never run, and the message names tv_apply_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

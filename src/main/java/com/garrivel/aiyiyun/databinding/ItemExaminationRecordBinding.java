/*
 * Inflates item_examination_record and binds its ConstraintLayout root to an ImageView, a nested
 * ConstraintLayout and four TextViews for content, hospital, name and time. inflate builds the
 * tree and hands it to bind, which looks up each ID below the root and then calls the private
 * constructor. The instance exposes the root through getRoot and the children as final fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemExaminationRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLine;

  /**
   * A second ConstraintLayout inside the root, held separately so callers can reach that inner
   * container and not only the outer root.
   */
  @NonNull
  public final ConstraintLayout lyEx;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemExaminationRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLine, @NonNull ConstraintLayout lyEx, @NonNull TextView tvContent,
      @NonNull TextView tvHospital, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivLine = ivLine;
    this.lyEx = lyEx;
    this.tvContent = tvContent;
    this.tvHospital = tvHospital;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExaminationRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExaminationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters and attaching happens below, so root is the
    // inflated record view; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_examination_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExaminationRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.ly_ex;
      // Assigned to ConstraintLayout, so if the view with ID ly_ex is another type, this throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout lyEx = ViewBindings.findChildViewById(rootView, id);
      if (lyEx == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The outer cast runs only after all six children are found; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ItemExaminationRecordBinding((ConstraintLayout) rootView, ivLine, lyEx, tvContent,
          tvHospital, tvName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates item_examination_baseline and binds its ConstraintLayout root to six children: an
 * ImageView, an EditText and four TextViews. The inflate overloads produce the view tree and pass
 * it to bind, which resolves each child by ID and only then invokes the private constructor. The
 * instance stores those references and exposes the root through getRoot.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemExaminationBaselineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final TextView tvChooseContent;

  /**
   * Typed as EditText, unlike the TextView fields around it, so its text can be edited and read
   * back through getText.
   */
  @NonNull
  public final EditText tvContent;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnit;

  private ItemExaminationBaselineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactArrow, @NonNull TextView tvChooseContent,
      @NonNull EditText tvContent, @NonNull TextView tvEdit, @NonNull TextView tvName,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.contactArrow = contactArrow;
    this.tvChooseContent = tvChooseContent;
    this.tvContent = tvContent;
    this.tvEdit = tvEdit;
    this.tvName = tvName;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExaminationBaselineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExaminationBaselineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout parameters and attaching is done below, so root is
    // the inflated layout itself; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_examination_baseline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExaminationBaselineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.contact_arrow;
      ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.tv_choose_content;
      TextView tvChooseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The lookup result is assigned to EditText, so if the view with ID tv_content is another
      // type, this line throws ClassCastException instead of taking the missing-view branch.
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root cast comes only after all six children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException here.
      return new ItemExaminationBaselineBinding((ConstraintLayout) rootView, contactArrow,
          tvChooseContent, tvContent, tvEdit, tvName, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

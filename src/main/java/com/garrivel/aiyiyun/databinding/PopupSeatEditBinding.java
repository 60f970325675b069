/*
 * Inflates the popup_seat_edit layout and keeps final references to its LinearLayout root and
 * eleven child views. Both inflate overloads end in bind, which looks up each child id beneath the
 * root in a fixed order and builds an instance only once every view is found. The first missing id
 * stops the lookup and becomes a NullPointerException naming that id, so a caller gets either a
 * fully populated binding or an exception. The private constructor sets each field once, and no
 * shown code looks the views up again.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupSeatEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final LinearLayout llMonths;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout rowMode;

  @NonNull
  public final LinearLayout rowMonths;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvMonths;

  @NonNull
  public final TextView tvTitle;

  private PopupSeatEditBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull EditText edPhone, @NonNull LinearLayout llMonths,
      @NonNull LinearLayout llPhone, @NonNull LinearLayout rowMode,
      @NonNull LinearLayout rowMonths, @NonNull TextView tvMember, @NonNull TextView tvMode,
      @NonNull TextView tvMonths, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    // Holds the view whose id is ed_phone. The field name is the camel-cased id, so searching the
    // layout for "edPhone" finds nothing.
    this.edPhone = edPhone;
    this.llMonths = llMonths;
    this.llPhone = llPhone;
    this.rowMode = rowMode;
    this.rowMonths = rowMonths;
    this.tvMember = tvMember;
    this.tvMode = tvMode;
    this.tvMonths = tvMonths;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSeatEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes get no LayoutParams from a container. Use
    // the three-argument form when the view will sit in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSeatEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater build LayoutParams from parent, while this method
    // decides on attachment itself. If attachToParent is true, parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.popup_seat_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSeatEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. A full pass returns from inside the block and never reaches the error code below it.
    missingId: {
      // The ids are checked in field order. If btnClose and tvTitle were both absent, the
      // exception would name only btnClose.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ll_months;
      LinearLayout llMonths = ViewBindings.findChildViewById(rootView, id);
      if (llMonths == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.row_mode;
      LinearLayout rowMode = ViewBindings.findChildViewById(rootView, id);
      if (rowMode == null) {
        break missingId;
      }

      id = R.id.row_months;
      LinearLayout rowMonths = ViewBindings.findChildViewById(rootView, id);
      if (rowMonths == null) {
        break missingId;
      }

      id = R.id.tv_member;
      TextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_months;
      TextView tvMonths = ViewBindings.findChildViewById(rootView, id);
      if (tvMonths == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupSeatEditBinding((LinearLayout) rootView, btnClose, btnOK, edPhone, llMonths,
          llPhone, rowMode, rowMonths, tvMember, tvMode, tvMonths, tvTitle);
    }
    // getResourceName turns the int into package:type/name form, ending for example in
    // id/row_mode. The message therefore names the layout entry, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

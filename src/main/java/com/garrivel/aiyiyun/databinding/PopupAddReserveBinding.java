/*
 * Binds the add-reserve popup: close and save buttons, a title, name and follow-date texts, a memo
 * input and two container views. inflate builds the tree from R.layout.popup_add_reserve and
 * passes it to bind, which finds the eight children by ID in a fixed order. The first ID it cannot
 * resolve ends the search with a NullPointerException naming that ID, so a returned binding never
 * holds a null view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupAddReserveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnSave;

  /**
   * Declared as TextView, not EditText, even with the et prefix; code that needs an EditText here
   * would need a cast that the layout may not support.
   */
  @NonNull
  public final TextView etFollowDate;

  /**
   * The only EditText in this binding; etName and etFollowDate are plain TextViews.
   */
  @NonNull
  public final EditText etMemo;

  @NonNull
  public final TextView etName;

  /**
   * FrameLayout found under fr_follow_date; it is a separate view from the etFollowDate text, so
   * it can take its own listeners or visibility.
   */
  @NonNull
  public final FrameLayout frFollowDate;

  @NonNull
  public final LinearLayout layoutOperateDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the call at the end of bind; several parameters share types, so
   * swapped arguments would compile.
   */
  private PopupAddReserveBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnSave, @NonNull TextView etFollowDate, @NonNull EditText etMemo,
      @NonNull TextView etName, @NonNull FrameLayout frFollowDate,
      @NonNull LinearLayout layoutOperateDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.etFollowDate = etFollowDate;
    this.etMemo = etMemo;
    this.etName = etName;
    this.frFollowDate = frFollowDate;
    this.layoutOperateDate = layoutOperateDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddReserveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only sets the root's layout params, and addView attaches
    // when asked, with a non-null parent required.
    View root = inflater.inflate(R.layout.popup_add_reserve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddReserveBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break carries out the exact ID that failed, and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // This layout's save button uses ID btn_save while its close button uses btnClose, and both
      // differ from R.id.btnSave in the patient popup; renaming either ID in the layout requires
      // the same change here.
      id = R.id.btn_save;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_follow_date;
      TextView etFollowDate = ViewBindings.findChildViewById(rootView, id);
      if (etFollowDate == null) {
        break missingId;
      }

      id = R.id.et_memo;
      EditText etMemo = ViewBindings.findChildViewById(rootView, id);
      if (etMemo == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.fr_follow_date;
      FrameLayout frFollowDate = ViewBindings.findChildViewById(rootView, id);
      if (frFollowDate == null) {
        break missingId;
      }

      id = R.id.layout_operate_date;
      LinearLayout layoutOperateDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutOperateDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException instead of the
      // missing-view error.
      return new PopupAddReserveBinding((LinearLayout) rootView, btnClose, btnSave, etFollowDate,
          etMemo, etName, frFollowDate, layoutOperateDate, tvTitle);
    }
    // Converts the failing int ID into its package:id/name form, e.g. ending in id/et_memo when
    // the memo input is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

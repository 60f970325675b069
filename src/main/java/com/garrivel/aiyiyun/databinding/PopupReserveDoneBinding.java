/*
 * Binds the popup_reserve_done layout: a LinearLayout root with two ImageButtons, an
 * et_follow_date TextView, a RecyclerView, a FrameLayout, a layout_operate_date row and a title.
 * inflate creates the tree and passes it to bind, which resolves the seven children in the order
 * their fields are declared. bind throws on the first absent id. Because the constructor is
 * private, any instance in hand has every view present.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupReserveDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnSave;

  /**
   * Typed TextView despite the et_ prefix, so the lookup accepts a plain TextView or an EditText
   * in the layout.
   */
  @NonNull
  public final TextView etFollowDate;

  /**
   * This class sets neither an adapter nor a layout manager on the list; the code using the
   * binding must set both before it can show items.
   */
  @NonNull
  public final RecyclerView followType;

  @NonNull
  public final FrameLayout frFollowDate;

  @NonNull
  public final LinearLayout layoutOperateDate;

  @NonNull
  public final TextView tvTitle;

  private PopupReserveDoneBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnSave, @NonNull TextView etFollowDate,
      @NonNull RecyclerView followType, @NonNull FrameLayout frFollowDate,
      @NonNull LinearLayout layoutOperateDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.etFollowDate = etFollowDate;
    this.followType = followType;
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
  public static PopupReserveDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root's layout_ attributes stay unapplied until the view
    // is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReserveDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_reserve_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReserveDoneBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can report which id failed.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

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

      id = R.id.follow_type;
      RecyclerView followType = ViewBindings.findChildViewById(rootView, id);
      if (followType == null) {
        break missingId;
      }

      // Each check short-circuits: if fr_follow_date is missing, layout_operate_date and tvTitle
      // are never searched, and the message names fr_follow_date.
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

      return new PopupReserveDoneBinding((LinearLayout) rootView, btnClose, btnSave, etFollowDate,
          followType, frFollowDate, layoutOperateDate, tvTitle);
    }
    // getResourceName maps the numeric id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

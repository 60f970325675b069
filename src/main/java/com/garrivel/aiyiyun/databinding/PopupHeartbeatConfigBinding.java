/*
 * Binds the views of the heartbeat configuration popup to typed fields so callers can use them
 * without their own id lookups. A caller either inflates the layout through an inflate overload,
 * which always ends in bind, or passes an already inflated root straight to bind. bind resolves
 * eleven child views by id in a fixed order and either returns a fully populated instance or
 * throws, so no field of a returned binding is null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupHeartbeatConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnTest;

  @NonNull
  public final EditText edFrequency;

  @NonNull
  public final EditText edHeartbeatMd;

  @NonNull
  public final LinearLayout llWeekdays;

  @NonNull
  public final SwitchCompat swEnabled;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup returned a
   * view.
   */
  private PopupHeartbeatConfigBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnDelete, @NonNull TextView btnSave, @NonNull TextView btnTest,
      @NonNull EditText edFrequency, @NonNull EditText edHeartbeatMd,
      @NonNull LinearLayout llWeekdays, @NonNull SwitchCompat swEnabled,
      @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeStart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnTest = btnTest;
    this.edFrequency = edFrequency;
    this.edHeartbeatMd = edHeartbeatMd;
    this.llWeekdays = llWeekdays;
    this.swEnabled = swEnabled;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHeartbeatConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHeartbeatConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: the parent still supplies layout parameters, and the inflater
    // then returns the new root rather than the parent, which is the view bind must receive. When
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.popup_heartbeat_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHeartbeatConfigBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup just tried, so after a break it identifies the missing
    // view.
    int id;
    // Each break leaves this labeled block at the first missing view and skips the rest, so only
    // one view is reported. If both btn_save and tv_title were absent, the message would name
    // btn_save.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_test;
      TextView btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.ed_frequency;
      EditText edFrequency = ViewBindings.findChildViewById(rootView, id);
      if (edFrequency == null) {
        break missingId;
      }

      id = R.id.ed_heartbeat_md;
      EditText edHeartbeatMd = ViewBindings.findChildViewById(rootView, id);
      if (edHeartbeatMd == null) {
        break missingId;
      }

      id = R.id.ll_weekdays;
      LinearLayout llWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (llWeekdays == null) {
        break missingId;
      }

      id = R.id.sw_enabled;
      SwitchCompat swEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swEnabled == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their views.
      return new PopupHeartbeatConfigBinding((LinearLayout) rootView, btnClose, btnDelete, btnSave,
          btnTest, edFrequency, edHeartbeatMd, llWeekdays, swEnabled, tvTimeEnd, tvTimeStart,
          tvTitle);
    }
    // Turns the numeric id back into its full resource name so the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_seat_card layout: a LinearLayout root with two nested LinearLayout groups and
 * eight TextView children. inflate creates the tree and passes it to bind. bind resolves all ten
 * children in a fixed order and hands them to the private constructor. If any ID is absent, bind
 * throws a NullPointerException whose message carries that ID's resource name, so a layout edit
 * that drops a view fails when bound.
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

public final class ItemSeatCardBinding implements ViewBinding {
  /**
   * The outer LinearLayout, exposed only by getRoot and matched by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two LinearLayout fields are view groups. The remaining eight fields are all TextView,
   * including tvClose, tvOpen, tvRebind and tvSync.
   */
  @NonNull
  public final LinearLayout llPeriod;

  @NonNull
  public final LinearLayout llSeatActions;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvPeriodEnd;

  @NonNull
  public final TextView tvRebind;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvSync;

  /**
   * Private; each argument has passed a null check in bind before reaching here.
   */
  private ItemSeatCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPeriod,
      @NonNull LinearLayout llSeatActions, @NonNull TextView tvClose, @NonNull TextView tvName,
      @NonNull TextView tvOpen, @NonNull TextView tvPeriodEnd, @NonNull TextView tvRebind,
      @NonNull TextView tvStatus, @NonNull TextView tvSub, @NonNull TextView tvSync) {
    this.rootView = rootView;
    this.llPeriod = llPeriod;
    this.llSeatActions = llSeatActions;
    this.tvClose = tvClose;
    this.tvName = tvName;
    this.tvOpen = tvOpen;
    this.tvPeriodEnd = tvPeriodEnd;
    this.tvRebind = tvRebind;
    this.tvStatus = tvStatus;
    this.tvSub = tvSub;
    this.tvSync = tvSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeatCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout attributes are not resolved against a
    // parent and the card is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeatCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters. Attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.item_seat_card, parent, false);
    if (attachToParent) {
      // Reached with a null parent only if attachToParent is true, which then throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeatCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its ID in id first. Leaving the block early therefore preserves which of
    // the ten IDs was not found.
    missingId: {
      id = R.id.ll_period;
      LinearLayout llPeriod = ViewBindings.findChildViewById(rootView, id);
      if (llPeriod == null) {
        break missingId;
      }

      id = R.id.ll_seat_actions;
      LinearLayout llSeatActions = ViewBindings.findChildViewById(rootView, id);
      if (llSeatActions == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_period_end;
      TextView tvPeriodEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodEnd == null) {
        break missingId;
      }

      id = R.id.tv_rebind;
      TextView tvRebind = ViewBindings.findChildViewById(rootView, id);
      if (tvRebind == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_sync;
      TextView tvSync = ViewBindings.findChildViewById(rootView, id);
      if (tvSync == null) {
        break missingId;
      }

      // All ten children were resolved. The cast requires the root to be a LinearLayout, otherwise
      // a ClassCastException is thrown.
      return new ItemSeatCardBinding((LinearLayout) rootView, llPeriod, llSeatActions, tvClose,
          tvName, tvOpen, tvPeriodEnd, tvRebind, tvStatus, tvSub, tvSync);
    }
    // Example: if ll_period, ll_seat_actions, tv_close and tv_name are found but tv_open is
    // absent, id equals R.id.tv_open, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

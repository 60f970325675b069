/*
 * Gives typed, one-time access to the views of the activity_call_seat_manage layout. Callers
 * either inflate the layout through one of the two inflate overloads, both of which end in bind,
 * or pass an already inflated root straight to bind. bind looks up six required children by ID and
 * turns the navigation bar view into a nested LayoutNavigationBarBinding. Only then does it call
 * the private constructor, so an instance exists only when every field is non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityCallSeatManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardConfig;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvSeats;

  @NonNull
  public final TextView tvConfigValue;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvListTitle;

  private ActivityCallSeatManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardConfig, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rvSeats, @NonNull TextView tvConfigValue, @NonNull TextView tvEmpty,
      @NonNull TextView tvListTitle) {
    this.rootView = rootView;
    this.cardConfig = cardConfig;
    this.navigationBar = navigationBar;
    this.rvSeats = rvSeats;
    this.tvConfigValue = tvConfigValue;
    this.tvEmpty = tvEmpty;
    this.tvListTitle = tvListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallSeatManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallSeatManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and attaching
    // happens through addView below; passing true for attachToParent with a null parent fails at
    // that call.
    View root = inflater.inflate(R.layout.activity_call_seat_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallSeatManageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that failed; if
    // rv_seats is absent, for example, the two earlier lookups have run, the later three are
    // skipped, and the message names rv_seats.
    missingId: {
      id = R.id.card_config;
      LinearLayout cardConfig = ViewBindings.findChildViewById(rootView, id);
      if (cardConfig == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_seats;
      RecyclerView rvSeats = ViewBindings.findChildViewById(rootView, id);
      if (rvSeats == null) {
        break missingId;
      }

      id = R.id.tv_config_value;
      TextView tvConfigValue = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigValue == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      TextView tvListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityCallSeatManageBinding((ConstraintLayout) rootView, cardConfig,
          binding_navigationBar, rvSeats, tvConfigValue, tvEmpty, tvListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_agent_card layout: one SwitchCompat and five
 * TextViews under a LinearLayout root. Both inflate overloads end in bind, and bind is also the
 * entry point for a view inflated elsewhere. bind finds every child by id and stops with a
 * NullPointerException naming the first id it cannot find. Only when all six views are found does
 * it call the private constructor, so a built instance never holds a null view. The fields are
 * final and stay fixed for the life of the instance.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemAgentCardBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return the layout root without a cast at the call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swEnabled;

  @NonNull
  public final TextView tvConfig;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  private ItemAgentCardBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat swEnabled,
      @NonNull TextView tvConfig, @NonNull TextView tvDesc, @NonNull TextView tvKey,
      @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.swEnabled = swEnabled;
    this.tvConfig = tvConfig;
    this.tvDesc = tvDesc;
    this.tvKey = tvKey;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no parent layout params, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the layout root and not parent.
    // parent still supplies the layout params, and attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.item_agent_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentCardBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; on failure, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.sw_enabled;
      SwitchCompat swEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swEnabled == null) {
        break missingId;
      }

      id = R.id.tv_config;
      TextView tvConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvConfig == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here instead of a missing-view error.
      return new ItemAgentCardBinding((LinearLayout) rootView, swEnabled, tvConfig, tvDesc, tvKey,
          tvName, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

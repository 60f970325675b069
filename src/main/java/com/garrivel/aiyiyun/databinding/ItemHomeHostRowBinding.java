/*
 * Inflates or wraps the item_home_host_row layout and keeps typed references to its views, so
 * callers reach them through fields rather than repeated lookups. Both inflate overloads end in
 * bind. bind looks up each required child id under the root and builds the binding only when every
 * one is found. Otherwise it throws an exception naming the first id that was not found. All
 * fields are final and set once in the private constructor, so a binding describes one fixed view
 * tree for its whole life.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemHomeHostRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hostCountdownPill;

  @NonNull
  public final FrameLayout hostPic;

  /**
   * Same object as rootView: bind fills this field by casting the root instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout hostRow;

  @NonNull
  public final LinearLayout hostStatPill;

  @NonNull
  public final ImageView ivHostIcon;

  @NonNull
  public final TextView tvHostCountdown;

  @NonNull
  public final TextView tvHostExpire;

  @NonNull
  public final TextView tvHostSpec;

  @NonNull
  public final TextView tvHostStat;

  @NonNull
  public final TextView tvHostTitle;

  @NonNull
  public final View vHostStatDot;

  private ItemHomeHostRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hostCountdownPill, @NonNull FrameLayout hostPic,
      @NonNull LinearLayout hostRow, @NonNull LinearLayout hostStatPill,
      @NonNull ImageView ivHostIcon, @NonNull TextView tvHostCountdown,
      @NonNull TextView tvHostExpire, @NonNull TextView tvHostSpec, @NonNull TextView tvHostStat,
      @NonNull TextView tvHostTitle, @NonNull View vHostStatDot) {
    this.rootView = rootView;
    this.hostCountdownPill = hostCountdownPill;
    this.hostPic = hostPic;
    this.hostRow = hostRow;
    this.hostStatPill = hostStatPill;
    this.ivHostIcon = ivHostIcon;
    this.tvHostCountdown = tvHostCountdown;
    this.tvHostExpire = tvHostExpire;
    this.tvHostSpec = tvHostSpec;
    this.tvHostStat = tvHostStat;
    this.tvHostTitle = tvHostTitle;
    this.vHostStatDot = vHostStatDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHostRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_* attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeHostRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit parent without
    // attaching, so only addView below attaches. parent must be non-null whenever attachToParent
    // is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_home_host_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHostRowBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it is the id of the view that was not
    // found.
    int id;
    // Any null lookup breaks out of this block to the throw below. Reaching the return needs all
    // ten lookups to succeed, checked in this order.
    missingId: {
      id = R.id.hostCountdownPill;
      LinearLayout hostCountdownPill = ViewBindings.findChildViewById(rootView, id);
      if (hostCountdownPill == null) {
        break missingId;
      }

      id = R.id.hostPic;
      FrameLayout hostPic = ViewBindings.findChildViewById(rootView, id);
      if (hostPic == null) {
        break missingId;
      }

      // The root itself becomes hostRow, so id is not updated and this step can never be reported
      // as missing. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout hostRow = (LinearLayout) rootView;

      id = R.id.hostStatPill;
      LinearLayout hostStatPill = ViewBindings.findChildViewById(rootView, id);
      if (hostStatPill == null) {
        break missingId;
      }

      id = R.id.ivHostIcon;
      ImageView ivHostIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHostIcon == null) {
        break missingId;
      }

      id = R.id.tvHostCountdown;
      TextView tvHostCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvHostCountdown == null) {
        break missingId;
      }

      id = R.id.tvHostExpire;
      TextView tvHostExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvHostExpire == null) {
        break missingId;
      }

      id = R.id.tvHostSpec;
      TextView tvHostSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvHostSpec == null) {
        break missingId;
      }

      id = R.id.tvHostStat;
      TextView tvHostStat = ViewBindings.findChildViewById(rootView, id);
      if (tvHostStat == null) {
        break missingId;
      }

      id = R.id.tvHostTitle;
      TextView tvHostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHostTitle == null) {
        break missingId;
      }

      id = R.id.vHostStatDot;
      View vHostStatDot = ViewBindings.findChildViewById(rootView, id);
      if (vHostStatDot == null) {
        break missingId;
      }

      return new ItemHomeHostRowBinding((LinearLayout) rootView, hostCountdownPill, hostPic,
          hostRow, hostStatPill, ivHostIcon, tvHostCountdown, tvHostExpire, tvHostSpec, tvHostStat,
          tvHostTitle, vHostStatDot);
    }
    // Turns the failing id into its resource name in package:type/entry form, for example one
    // ending in id/hostPic when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

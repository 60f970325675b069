/*
 * Binds the item_package_usage layout, a LinearLayout root with six children found by id: two
 * plain Views, a LinearLayout, an ImageView and two TextViews. Callers get a holder from either
 * inflate overload or from bind on an existing view. bind stops at the first missing id and throws
 * a NullPointerException naming it. The holder only stores references and computes nothing, so any
 * proportions or text for these views must be set by the caller.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPackageUsageBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * barFill and barRest are typed as plain View, so any view class under their ids is accepted.
   * barTrack must be a LinearLayout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final View barFill;

  @NonNull
  public final View barRest;

  @NonNull
  public final LinearLayout barTrack;

  @NonNull
  public final ImageView ivUsageIcon;

  @NonNull
  public final TextView tvUsageName;

  @NonNull
  public final TextView tvUsageValue;

  /**
   * Private, so a holder exists only after bind has found all six views.
   */
  private ItemPackageUsageBinding(@NonNull LinearLayout rootView, @NonNull View barFill,
      @NonNull View barRest, @NonNull LinearLayout barTrack, @NonNull ImageView ivUsageIcon,
      @NonNull TextView tvUsageName, @NonNull TextView tvUsageValue) {
    this.rootView = rootView;
    this.barFill = barFill;
    this.barRest = barRest;
    this.barTrack = barTrack;
    this.ivUsageIcon = ivUsageIcon;
    this.tvUsageName = tvUsageName;
    this.tvUsageValue = tvUsageValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the inflated root carries no parent-derived LayoutParams and stays
   * unattached.
   */
  @NonNull
  public static ItemPackageUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. A supplied parent only shapes LayoutParams before addView.
   * attachToParent true with a null parent fails at parent.addView with NullPointerException.
   */
  @NonNull
  public static ItemPackageUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_package_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageUsageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked alphabetically. With barRest and tvUsageValue both absent, the failure
    // reported is barRest, and the later lookups never run.
    missingId: {
      id = R.id.barFill;
      View barFill = ViewBindings.findChildViewById(rootView, id);
      if (barFill == null) {
        break missingId;
      }

      id = R.id.barRest;
      View barRest = ViewBindings.findChildViewById(rootView, id);
      if (barRest == null) {
        break missingId;
      }

      id = R.id.barTrack;
      LinearLayout barTrack = ViewBindings.findChildViewById(rootView, id);
      if (barTrack == null) {
        break missingId;
      }

      id = R.id.ivUsageIcon;
      ImageView ivUsageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUsageIcon == null) {
        break missingId;
      }

      id = R.id.tvUsageName;
      TextView tvUsageName = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageName == null) {
        break missingId;
      }

      id = R.id.tvUsageValue;
      TextView tvUsageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageValue == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A non-LinearLayout root then throws
      // ClassCastException.
      return new ItemPackageUsageBinding((LinearLayout) rootView, barFill, barRest, barTrack,
          ivUsageIcon, tvUsageName, tvUsageValue);
    }
    // The message gives the full resource name, e.g. "com.garrivel.aiyiyun:id/barTrack", for the
    // first missing id in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

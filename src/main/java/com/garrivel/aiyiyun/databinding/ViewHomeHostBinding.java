/*
 * Binds a layout whose root is the custom HomeHostView. It gives typed fields for a LinearLayout
 * used as the buy control, an empty-state FrameLayout, a list LinearLayout, a ScrollView and two
 * text views. inflate builds the tree from R.layout.view_home_host and feeds it to bind. bind
 * checks the six IDs in a fixed order and throws a NullPointerException naming the first missing
 * one; otherwise every field is non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.app.home.views.HomeHostView;
import com.garrivel.aiyiyun.R;

public final class ViewHomeHostBinding implements ViewBinding {
  /**
   * Typed as HomeHostView, so getRoot returns the custom class directly; bind casts the view it
   * receives to this type.
   */
  @NonNull
  private final HomeHostView rootView;

  @NonNull
  public final LinearLayout btnHostBuy;

  @NonNull
  public final FrameLayout hostEmptyBox;

  @NonNull
  public final LinearLayout hostList;

  @NonNull
  public final ScrollView hostScroll;

  @NonNull
  public final TextView tvHostCount;

  @NonNull
  public final TextView tvHostNote;

  /**
   * Private, so instances come only from bind after every lookup succeeded. Several parameters
   * share a type, so the argument order in bind must match this list.
   */
  private ViewHomeHostBinding(@NonNull HomeHostView rootView, @NonNull LinearLayout btnHostBuy,
      @NonNull FrameLayout hostEmptyBox, @NonNull LinearLayout hostList,
      @NonNull ScrollView hostScroll, @NonNull TextView tvHostCount, @NonNull TextView tvHostNote) {
    this.rootView = rootView;
    this.btnHostBuy = btnHostBuy;
    this.hostEmptyBox = hostEmptyBox;
    this.hostList = hostList;
    this.hostScroll = hostScroll;
    this.tvHostCount = tvHostCount;
    this.tvHostNote = tvHostNote;
  }

  @Override
  @NonNull
  public HomeHostView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but never attached by the inflater. A requested
    // attach is a separate addView, which needs a non-null parent and runs before bind, so a
    // failing bind leaves the root in parent.
    View root = inflater.inflate(R.layout.view_home_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHostBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the failing ID. The order from
    // btnHostBuy to tvHostNote decides which ID is reported when several are absent.
    missingId: {
      id = R.id.btnHostBuy;
      LinearLayout btnHostBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnHostBuy == null) {
        break missingId;
      }

      id = R.id.hostEmptyBox;
      FrameLayout hostEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (hostEmptyBox == null) {
        break missingId;
      }

      id = R.id.hostList;
      LinearLayout hostList = ViewBindings.findChildViewById(rootView, id);
      if (hostList == null) {
        break missingId;
      }

      id = R.id.hostScroll;
      ScrollView hostScroll = ViewBindings.findChildViewById(rootView, id);
      if (hostScroll == null) {
        break missingId;
      }

      id = R.id.tvHostCount;
      TextView tvHostCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHostCount == null) {
        break missingId;
      }

      id = R.id.tvHostNote;
      TextView tvHostNote = ViewBindings.findChildViewById(rootView, id);
      if (tvHostNote == null) {
        break missingId;
      }

      // The cast to HomeHostView runs only after all six lookups succeed, so a root of another
      // class throws ClassCastException rather than the missing-view error.
      return new ViewHomeHostBinding((HomeHostView) rootView, btnHostBuy, hostEmptyBox, hostList,
          hostScroll, tvHostCount, tvHostNote);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and
    // throws Resources.NotFoundException itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

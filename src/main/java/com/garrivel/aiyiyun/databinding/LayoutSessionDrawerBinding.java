/*
 * Gives typed access to the session drawer layout: a close icon, a new-chat button, a header row,
 * the session list and an empty-state label. inflate builds the tree from
 * R.layout.layout_session_drawer and passes it to bind, which looks up the five children in a
 * fixed order. bind fails with the resource name of the first missing child, so a returned binding
 * always has every field set.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class LayoutSessionDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCloseDrawer;

  @NonNull
  public final AppCompatButton btnNewDrawerChat;

  @NonNull
  public final LinearLayout drawerHeader;

  /**
   * RecyclerView found by ID under the root; its adapter and layout manager are set up by whoever
   * uses this binding, not here.
   */
  @NonNull
  public final RecyclerView rvSessions;

  /**
   * Kept as a separate view from rvSessions, so callers can toggle between the list and this
   * label.
   */
  @NonNull
  public final TextView tvEmptySessions;

  private LayoutSessionDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCloseDrawer, @NonNull AppCompatButton btnNewDrawerChat,
      @NonNull LinearLayout drawerHeader, @NonNull RecyclerView rvSessions,
      @NonNull TextView tvEmptySessions) {
    this.rootView = rootView;
    this.btnCloseDrawer = btnCloseDrawer;
    this.btnNewDrawerChat = btnNewDrawerChat;
    this.drawerHeader = drawerHeader;
    this.rvSessions = rvSessions;
    this.tvEmptySessions = tvEmptySessions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSessionDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSessionDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent only shapes the root's layout params,
    // and attaching is done by addView on the next lines.
    View root = inflater.inflate(R.layout.layout_session_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSessionDrawerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that, after a break, it names the child that could not
    // be found. With btnCloseDrawer missing, for example, the first check breaks at once and the
    // message names btnCloseDrawer.
    missingId: {
      id = R.id.btnCloseDrawer;
      ImageView btnCloseDrawer = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDrawer == null) {
        break missingId;
      }

      id = R.id.btnNewDrawerChat;
      AppCompatButton btnNewDrawerChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewDrawerChat == null) {
        break missingId;
      }

      id = R.id.drawerHeader;
      LinearLayout drawerHeader = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeader == null) {
        break missingId;
      }

      id = R.id.rvSessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.tvEmptySessions;
      TextView tvEmptySessions = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySessions == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new LayoutSessionDrawerBinding((ConstraintLayout) rootView, btnCloseDrawer,
          btnNewDrawerChat, drawerHeader, rvSessions, tvEmptySessions);
    }
    // Converts the int ID into its package:id/name form so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

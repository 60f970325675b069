/*
 * Binds the group-management layout into one object that exposes its dismiss button, navigation
 * bar, four setting rows, two SwitchCompat toggles and a hint TextView. inflate builds
 * activity_group_management and passes the root to bind, which looks up all nine child ids in a
 * fixed order. bind either returns a fully populated instance or throws, so callers never see a
 * partly filled binding. The fields are final and set once in the private constructor.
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

public final class ActivityGroupManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDismissGroup;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final LinearLayout rowGroupApplications;

  @NonNull
  public final LinearLayout rowGroupVerify;

  @NonNull
  public final LinearLayout rowInviteConfirm;

  @NonNull
  public final LinearLayout rowTransferOwner;

  @NonNull
  public final SwitchCompat switchGroupVerify;

  @NonNull
  public final SwitchCompat switchInviteConfirm;

  @NonNull
  public final TextView tvInviteConfirmHint;

  private ActivityGroupManagementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDismissGroup, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull LinearLayout rowGroupApplications, @NonNull LinearLayout rowGroupVerify,
      @NonNull LinearLayout rowInviteConfirm, @NonNull LinearLayout rowTransferOwner,
      @NonNull SwitchCompat switchGroupVerify, @NonNull SwitchCompat switchInviteConfirm,
      @NonNull TextView tvInviteConfirmHint) {
    this.rootView = rootView;
    this.btnDismissGroup = btnDismissGroup;
    this.navigationBar = navigationBar;
    this.rowGroupApplications = rowGroupApplications;
    this.rowGroupVerify = rowGroupVerify;
    this.rowInviteConfirm = rowInviteConfirm;
    this.rowTransferOwner = rowTransferOwner;
    this.switchGroupVerify = switchGroupVerify;
    this.switchInviteConfirm = switchInviteConfirm;
    this.tvInviteConfirmHint = tvInviteConfirmHint;
  }

  /**
   * Returns the same LinearLayout passed to the constructor, typed more narrowly than
   * ViewBinding's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means the returned view is always the
    // inflated root, not the parent, whichever flag the caller gives.
    View root = inflater.inflate(R.layout.activity_group_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at the first view that
    // was not found, and later lookups are never attempted.
    missingId: {
      id = R.id.btn_dismiss_group;
      TextView btnDismissGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissGroup == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // The included bar is fetched as a plain View and then wrapped by
      // LayoutNavigationBarBinding.bind, so the field holds that nested binding rather than the
      // view itself.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.row_group_applications;
      // findChildViewById takes its result type from the assignment target, so a view with this id
      // but of another class fails here with ClassCastException instead of returning null.
      LinearLayout rowGroupApplications = ViewBindings.findChildViewById(rootView, id);
      if (rowGroupApplications == null) {
        break missingId;
      }

      id = R.id.row_group_verify;
      LinearLayout rowGroupVerify = ViewBindings.findChildViewById(rootView, id);
      if (rowGroupVerify == null) {
        break missingId;
      }

      id = R.id.row_invite_confirm;
      LinearLayout rowInviteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rowInviteConfirm == null) {
        break missingId;
      }

      id = R.id.row_transfer_owner;
      LinearLayout rowTransferOwner = ViewBindings.findChildViewById(rootView, id);
      if (rowTransferOwner == null) {
        break missingId;
      }

      id = R.id.switch_group_verify;
      SwitchCompat switchGroupVerify = ViewBindings.findChildViewById(rootView, id);
      if (switchGroupVerify == null) {
        break missingId;
      }

      id = R.id.switch_invite_confirm;
      SwitchCompat switchInviteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (switchInviteConfirm == null) {
        break missingId;
      }

      id = R.id.tv_invite_confirm_hint;
      TextView tvInviteConfirmHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteConfirmHint == null) {
        break missingId;
      }

      return new ActivityGroupManagementBinding((LinearLayout) rootView, btnDismissGroup,
          binding_navigationBar, rowGroupApplications, rowGroupVerify, rowInviteConfirm,
          rowTransferOwner, switchGroupVerify, switchInviteConfirm, tvInviteConfirmHint);
    }
    // getResourceName expands the int id into its full resource name, such as
    // com.garrivel.aiyiyun:id/row_group_verify, so the message names the missing view rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the seven child views of the popup_group_invite layout, under a LinearLayout root, to
 * typed fields: four TextViews with btn-prefixed names, one ImageView and two more TextViews. The
 * inflate overloads inflate the layout and hand off to bind, which looks up btn_close through
 * tv_link in order and throws for the first id it cannot find. Here btnClose is a TextView looked
 * up from the snake_case id btn_close, not an ImageButton.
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

public final class PopupGroupInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnCopyLink;

  @NonNull
  public final TextView btnSaveQr;

  @NonNull
  public final TextView btnShareLink;

  /**
   * This is only a reference; the binding sets no image on it.
   */
  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvLink;

  /**
   * The constructor is private, so every instance comes from bind with all seven views already
   * found.
   */
  private PopupGroupInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnCopyLink, @NonNull TextView btnSaveQr, @NonNull TextView btnShareLink,
      @NonNull ImageView ivQrCode, @NonNull TextView tvGroupName, @NonNull TextView tvLink) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCopyLink = btnCopyLink;
    this.btnSaveQr = btnSaveQr;
    this.btnShareLink = btnShareLink;
    this.ivQrCode = ivQrCode;
    this.tvGroupName = tvGroupName;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGroupInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGroupInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_group_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGroupInviteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from btn_close to tv_link; if iv_qr_code and tv_link are both missing, the break
    // at iv_qr_code leaves id on that view, so it is the one reported.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_copy_link;
      TextView btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btn_save_qr;
      TextView btnSaveQr = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveQr == null) {
        break missingId;
      }

      id = R.id.btn_share_link;
      TextView btnShareLink = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLink == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout.
      return new PopupGroupInviteBinding((LinearLayout) rootView, btnClose, btnCopyLink, btnSaveQr,
          btnShareLink, ivQrCode, tvGroupName, tvLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every binding bind hands back has all seven views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

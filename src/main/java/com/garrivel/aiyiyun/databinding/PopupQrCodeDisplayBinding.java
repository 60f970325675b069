/*
 * Holds typed references to the five views of the popup_qr_code_display layout under a
 * LinearLayout root. Either inflate overload builds the tree and passes it to bind. bind checks
 * btnClose, btnSaveToAlbum, ivQrCode, tvQrCodeLabel and tvTitle in that order and stops at the
 * first one it cannot find. A binding therefore exists only when all five were found, so its
 * fields need no null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupQrCodeDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnSaveToAlbum;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvQrCodeLabel;

  @NonNull
  public final TextView tvTitle;

  private PopupQrCodeDisplayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull AppCompatButton btnSaveToAlbum, @NonNull ImageView ivQrCode,
      @NonNull TextView tvQrCodeLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSaveToAlbum = btnSaveToAlbum;
    this.ivQrCode = ivQrCode;
    this.tvQrCodeLabel = tvQrCodeLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupQrCodeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's own layout_ attributes have no parent to build params
    // from, so the returned root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQrCodeDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_qr_code_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupQrCodeDisplayBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSaveToAlbum;
      AppCompatButton btnSaveToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveToAlbum == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvQrCodeLabel;
      TextView tvQrCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type makes
      // bind throw ClassCastException rather than the missing-view error.
      return new PopupQrCodeDisplayBinding((LinearLayout) rootView, btnClose, btnSaveToAlbum,
          ivQrCode, tvQrCodeLabel, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so if the image is absent the message
    // ends in id/ivQrCode.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

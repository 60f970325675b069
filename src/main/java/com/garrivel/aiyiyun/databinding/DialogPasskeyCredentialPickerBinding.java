/*
 * Maps the dialog_passkey_credential_picker layout onto typed fields under a LinearLayout root:
 * two image buttons, the TextView passkeyRegisterButton, the RecyclerView rv and a title. Both
 * inflate overloads end in bind. bind checks the five ids in order and builds the instance through
 * the private constructor only if each one is found. The binding sets no adapter or listeners on
 * rv or the buttons, so callers do that after getting it.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogPasskeyCredentialPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final TextView passkeyRegisterButton;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given without further checks, since bind is its only caller and has
   * already rejected nulls.
   */
  private DialogPasskeyCredentialPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnOK,
      @NonNull TextView passkeyRegisterButton, @NonNull RecyclerView rv,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.passkeyRegisterButton = passkeyRegisterButton;
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasskeyCredentialPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout width and height attributes are not turned into layout
    // params, so use the three-argument form when a parent is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasskeyCredentialPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_passkey_credential_picker, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With btnOK missing but btnClose present, id is R.id.btnOK at the break, so the message names
   * btnOK even if later views are also absent.
   */
  @NonNull
  public static DialogPasskeyCredentialPickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.passkeyRegisterButton;
      TextView passkeyRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (passkeyRegisterButton == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only here, after all lookups, so a different root type
      // gives ClassCastException rather than the missing-view error.
      return new DialogPasskeyCredentialPickerBinding((LinearLayout) rootView, btnClose, btnOK,
          passkeyRegisterButton, rv, tvTitle);
    }
    // Runs only after a break; getResourceName turns id into its full package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

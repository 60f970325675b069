/*
 * Inflates the popup_trial_attach_files layout and keeps final references to its LinearLayout
 * root, five looked-up child views and a sheetRoot field. The inflate overloads end in bind, which
 * resolves the child ids in order and builds the binding only when all are found. sheetRoot is not
 * looked up: it is the root view itself, so it and getRoot return the same object. A missing child
 * id ends in a NullPointerException naming that id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupTrialAttachFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnClose is a FrameLayout, not a Button, so it exposes only FrameLayout members without a
   * cast.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final LinearLayout llFiles;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final LinearLayout sheetRoot;

  @NonNull
  public final TextView tvTitle;

  private PopupTrialAttachFilesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull LinearLayout llFiles, @NonNull LinearLayout llTitle,
      @NonNull NestedScrollView nsv, @NonNull LinearLayout sheetRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llFiles = llFiles;
    this.llTitle = llTitle;
    this.nsv = nsv;
    this.sheetRoot = sheetRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTrialAttachFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes get no LayoutParams. Use the three-argument
    // form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTrialAttachFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams even though attachment is left to the check below.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.popup_trial_attach_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTrialAttachFilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A null lookup breaks out with id holding the failing id. The order is btnClose, llFiles,
    // llTitle, nsv, tvTitle.
    missingId: {
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.llFiles;
      LinearLayout llFiles = ViewBindings.findChildViewById(rootView, id);
      if (llFiles == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      // sheetRoot reuses the root with no lookup, so it can never be the id reported missing. If
      // the root is not a LinearLayout, this cast throws ClassCastException before tvTitle is even
      // checked.
      LinearLayout sheetRoot = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupTrialAttachFilesBinding((LinearLayout) rootView, btnClose, llFiles, llTitle,
          nsv, sheetRoot, tvTitle);
    }
    // getResourceName gives package:type/name, for example ending in id/nsv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

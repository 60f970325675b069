/*
 * Inflates the popup_trial_pick layout and keeps final references to its LinearLayout root, four
 * looked-up child views and a sheetRoot field. The inflate overloads end in bind, which resolves
 * btnClose, llTrials, nsv and tvConfirm in that order under the root. sheetRoot is the root
 * itself, so it is the same object getRoot returns. A missing child id aborts with a
 * NullPointerException naming it.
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

public final class PopupTrialPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout, not a Button. Click handling goes through the plain View listener methods.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final LinearLayout llTrials;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final LinearLayout sheetRoot;

  @NonNull
  public final TextView tvConfirm;

  private PopupTrialPickBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull LinearLayout llTrials, @NonNull NestedScrollView nsv, @NonNull LinearLayout sheetRoot,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llTrials = llTrials;
    this.nsv = nsv;
    this.sheetRoot = sheetRoot;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTrialPickBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes without LayoutParams. The three-argument
    // form applies them from a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTrialPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment to the check below, while parent still supplies LayoutParams. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.popup_trial_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTrialPickBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Breaking out leaves id set to the first child that could not be found. Later ids are never
    // checked.
    missingId: {
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.llTrials;
      LinearLayout llTrials = ViewBindings.findChildViewById(rootView, id);
      if (llTrials == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      // The root doubles as sheetRoot with no lookup, so it cannot be reported missing. A root of
      // another type fails here with ClassCastException.
      LinearLayout sheetRoot = (LinearLayout) rootView;

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new PopupTrialPickBinding((LinearLayout) rootView, btnClose, llTrials, nsv, sheetRoot,
          tvConfirm);
    }
    // getResourceName yields package:type/name, for example ending in id/tvConfirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

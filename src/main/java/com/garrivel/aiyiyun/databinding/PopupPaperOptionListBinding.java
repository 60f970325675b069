/*
 * Binds the views of the paper option list sheet, whose root LinearLayout also serves as the
 * sheet's own root field. Nine children are resolved by id in a fixed order; the first missing one
 * ends the search and causes an exception naming it. inflate always inflates detached and can then
 * add the root to a parent before passing it to bind, so every caller goes through the same
 * checks.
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

public final class PopupPaperOptionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClear;

  /**
   * A FrameLayout here, unlike the button types other popups bind under the btnClose id; the type
   * comes from this layout alone.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final FrameLayout flHandle;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final NestedScrollView nsv;

  /**
   * Not a child lookup: bind assigns the root view itself to this field.
   */
  @NonNull
  public final LinearLayout sheetRoot;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, once every looked-up view is known to exist.
   */
  private PopupPaperOptionListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClear,
      @NonNull FrameLayout btnClose, @NonNull TextView btnConfirm, @NonNull FrameLayout flHandle,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llOptions,
      @NonNull LinearLayout llTitle, @NonNull NestedScrollView nsv,
      @NonNull LinearLayout sheetRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.flHandle = flHandle;
    this.llButtons = llButtons;
    this.llOptions = llOptions;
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
  public static PopupPaperOptionListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPaperOptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root rather than the parent; attaching is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_paper_option_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPaperOptionListBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved, which the error message uses after a break.
    int id;
    // Leaving this block early means the view for the current id was not found; later lookups are
    // skipped.
    missingId: {
      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.flHandle;
      FrameLayout flHandle = ViewBindings.findChildViewById(rootView, id);
      if (flHandle == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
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

      // The root is taken directly because ViewBindings.findChildViewById searches below the given
      // view and would not match the root's own id. A root that is not a LinearLayout throws
      // ClassCastException here, before tvTitle is looked up.
      LinearLayout sheetRoot = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and sheetRoot are passed as the same object, so both fields point to one view.
      return new PopupPaperOptionListBinding((LinearLayout) rootView, btnClear, btnClose, btnConfirm,
          flHandle, llButtons, llOptions, llTitle, nsv, sheetRoot, tvTitle);
    }
    // Converts the failed id to its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the popup_dataset_domain layout, a sheet with close, confirm and reset controls and an
 * options container inside a scroll view. Either inflate overload builds the view tree and hands
 * its root to bind, which finds each required child by id and passes them, with the root, to the
 * private constructor. The instance keeps only those final references, and sheetRoot and getRoot()
 * return the same LinearLayout.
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

public final class PopupDatasetDomainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final LinearLayout sheetRoot;

  private PopupDatasetDomainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull TextView btnConfirm, @NonNull TextView btnReset, @NonNull LinearLayout llOptions,
      @NonNull NestedScrollView nsv, @NonNull LinearLayout sheetRoot) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.llOptions = llOptions;
    this.nsv = nsv;
    this.sheetRoot = sheetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDatasetDomainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters are not applied from a parent and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDatasetDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_dataset_domain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDatasetDomainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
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

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.llOptions;
      // llOptions is searched for among the root's descendants, unlike sheetRoot below, which is
      // the root itself. A null here leaves id as R.id.llOptions for the message.
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      LinearLayout sheetRoot = (LinearLayout) rootView;

      return new PopupDatasetDomainBinding((LinearLayout) rootView, btnClose, btnConfirm, btnReset,
          llOptions, nsv, sheetRoot);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // failure surfaces as a NullPointerException at bind time, instead of later when a caller
    // touches the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the popup_dataset_purchase layout, a payment sheet with cancel, close and pay controls,
 * text labels for the purchase amounts, and a balance row with a divider. Both inflate overloads
 * end in bind, which resolves every child by id and only then constructs the instance, so a
 * returned binding has all references non-null. All fields are final, and sheetRoot is the same
 * object that getRoot() returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupDatasetPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final LinearLayout sheetRoot;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvDataset;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final View vBalanceDivider;

  /**
   * Private, so instances come only from bind, which has checked every argument before calling it.
   */
  private PopupDatasetPurchaseBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull FrameLayout btnClose, @NonNull TextView btnPay, @NonNull LinearLayout llBalance,
      @NonNull LinearLayout sheetRoot, @NonNull TextView tvBalance, @NonNull TextView tvDataset,
      @NonNull TextView tvPrice, @NonNull TextView tvTotal, @NonNull View vBalanceDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.llBalance = llBalance;
    this.sheetRoot = sheetRoot;
    this.tvBalance = tvBalance;
    this.tvDataset = tvDataset;
    this.tvPrice = tvPrice;
    this.tvTotal = tvTotal;
    this.vBalanceDivider = vBalanceDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDatasetPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDatasetPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. The root is attached by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_dataset_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDatasetPurchaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.llBalance;
      LinearLayout llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      // No lookup is needed, because sheetRoot is the root. This cast, and the one in the
      // constructor call, both require a LinearLayout root; any other type throws
      // ClassCastException before tvBalance is checked.
      LinearLayout sheetRoot = (LinearLayout) rootView;

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvDataset;
      TextView tvDataset = ViewBindings.findChildViewById(rootView, id);
      if (tvDataset == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.vBalanceDivider;
      // Typed as plain View, so any widget type carrying the vBalanceDivider id passes this
      // lookup; only its absence fails.
      View vBalanceDivider = ViewBindings.findChildViewById(rootView, id);
      if (vBalanceDivider == null) {
        break missingId;
      }

      return new PopupDatasetPurchaseBinding((LinearLayout) rootView, btnCancel, btnClose, btnPay,
          llBalance, sheetRoot, tvBalance, tvDataset, tvPrice, tvTotal, vBalanceDivider);
    }
    // Reached only through a break, with id naming the first missing view in lookup order. For
    // example, if btnPay is absent, btnCancel and btnClose were found and the later ids were never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

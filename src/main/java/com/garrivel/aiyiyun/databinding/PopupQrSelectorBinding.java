/*
 * Wraps the popup_qr_selector layout, whose FrameLayout root holds a close image, a LinearLayout
 * of items and a title text. inflate creates the tree, and bind resolves the three children by
 * their snake_case ids into camelCase fields. bind fails fast with the first id it cannot find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupQrSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnQrClose;

  /**
   * Child views inside this container get no fields here, so any access to them goes through this
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutQrItems;

  @NonNull
  public final TextView tvQrTitle;

  private PopupQrSelectorBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnQrClose,
      @NonNull LinearLayout layoutQrItems, @NonNull TextView tvQrTitle) {
    this.rootView = rootView;
    this.btnQrClose = btnQrClose;
    this.layoutQrItems = layoutQrItems;
    this.tvQrTitle = tvQrTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupQrSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupQrSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView yourself keeps the parent's layout
    // params on the root while still attaching it; addView on a null parent would throw.
    View root = inflater.inflate(R.layout.popup_qr_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupQrSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_qr_close;
      ImageView btnQrClose = ViewBindings.findChildViewById(rootView, id);
      if (btnQrClose == null) {
        break missingId;
      }

      id = R.id.layout_qr_items;
      LinearLayout layoutQrItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrItems == null) {
        break missingId;
      }

      id = R.id.tv_qr_title;
      TextView tvQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQrTitle == null) {
        break missingId;
      }

      return new PopupQrSelectorBinding((FrameLayout) rootView, btnQrClose, layoutQrItems, tvQrTitle);
    }
    // Reached only by a break, when id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

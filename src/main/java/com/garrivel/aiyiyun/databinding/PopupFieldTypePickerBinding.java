/*
 * Binds the three children of the popup_field_type_picker layout to typed fields under a
 * LinearLayout root: a close ImageButton, a RecyclerView and a title TextView. The inflate
 * overloads inflate the layout and pass the root to bind, which looks up btnClose, rv_types and
 * tvTitle in that order and throws on the first one that is absent.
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

public final class PopupFieldTypePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvTypes;

  @NonNull
  public final TextView tvTitle;

  private PopupFieldTypePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull RecyclerView rvTypes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvTypes = rvTypes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFieldTypePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFieldTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to resolve layout params; attaching happens through addView below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_field_type_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFieldTypePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup jumps past the constructor call with id still set to the view that was
    // not found.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rv_types;
      RecyclerView rvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvTypes == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this line means all three lookups succeeded; the cast still requires the root to
      // be a LinearLayout.
      return new PopupFieldTypePickerBinding((LinearLayout) rootView, btnClose, rvTypes, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only the list is absent, the message ends with the resource name of rv_types.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

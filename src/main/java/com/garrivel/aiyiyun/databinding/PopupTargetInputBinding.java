/*
 * Inflates the popup_target_input layout and keeps final references to its LinearLayout root and
 * four child views. The inflate overloads end in bind, which resolves each child id in order under
 * the root. Any missing id aborts with a NullPointerException that names it, so a returned binding
 * always has all four views.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupTargetInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  /**
   * Holds the view whose id is ed_value. The field name is only the camel-cased form of that id.
   */
  @NonNull
  public final EditText edValue;

  @NonNull
  public final TextView tvTitle;

  private PopupTargetInputBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull EditText edValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.edValue = edValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTargetInputBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no LayoutParams. The three-argument
    // form avoids that when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTargetInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attachment here, while parent still supplies LayoutParams. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.popup_target_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTargetInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A null lookup breaks to the throw below with id naming the view that failed. Lookups run
    // btnClose, btnOK, ed_value, tvTitle, and only the first gap is reported.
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

      id = R.id.ed_value;
      EditText edValue = ViewBindings.findChildViewById(rootView, id);
      if (edValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupTargetInputBinding((LinearLayout) rootView, btnClose, btnOK, edValue, tvTitle);
    }
    // getResourceName yields package:type/name, for example ending in id/ed_value, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

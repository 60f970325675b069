/*
 * Binds the check image, status and subject text, and dot view of the item_home_todo_float_row
 * layout to typed fields on a LinearLayout root. inflate creates the root and delegates to bind,
 * which resolves the children in field order and throws a NullPointerException naming the first id
 * it cannot find, so an instance is never built with a missing child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemHomeTodoFloatRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRowCheck;

  @NonNull
  public final TextView tvRowStatus;

  @NonNull
  public final TextView tvRowSubject;

  /**
   * Held as a plain View, so only the View API is available on it.
   */
  @NonNull
  public final View vRowDot;

  private ItemHomeTodoFloatRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRowCheck,
      @NonNull TextView tvRowStatus, @NonNull TextView tvRowSubject, @NonNull View vRowDot) {
    this.rootView = rootView;
    this.ivRowCheck = ivRowCheck;
    this.tvRowStatus = tvRowStatus;
    this.tvRowSubject = tvRowSubject;
    this.vRowDot = vRowDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTodoFloatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTodoFloatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching happens below through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_todo_float_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTodoFloatRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If, for example, tvRowSubject is missing, the third check breaks out with id equal to
    // R.id.tvRowSubject, and vRowDot is never looked up.
    missingId: {
      id = R.id.ivRowCheck;
      ImageView ivRowCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivRowCheck == null) {
        break missingId;
      }

      id = R.id.tvRowStatus;
      TextView tvRowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRowStatus == null) {
        break missingId;
      }

      id = R.id.tvRowSubject;
      TextView tvRowSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvRowSubject == null) {
        break missingId;
      }

      id = R.id.vRowDot;
      View vRowDot = ViewBindings.findChildViewById(rootView, id);
      if (vRowDot == null) {
        break missingId;
      }

      return new ItemHomeTodoFloatRowBinding((LinearLayout) rootView, ivRowCheck, tvRowStatus,
          tvRowSubject, vRowDot);
    }
    // Resolves the resource name so the message shows a readable id instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_ctx_filter_cond layout: a LinearLayout root containing a FrameLayout, two
 * LinearLayouts, an ImageView and four TextViews, each exposed as a final field. inflate builds
 * the layout and passes it to bind, and bind may also be called on an already inflated view. bind
 * searches the root for each of the eight children in a fixed order and throws on the first one it
 * cannot find, so every public field of a returned binding is non-null.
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

public final class ItemCtxFilterCondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDel;

  @NonNull
  public final ImageView ivValArrow;

  @NonNull
  public final LinearLayout llOp;

  @NonNull
  public final LinearLayout llVal;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvFieldGroup;

  @NonNull
  public final TextView tvOp;

  @NonNull
  public final TextView tvVal;

  private ItemCtxFilterCondBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDel,
      @NonNull ImageView ivValArrow, @NonNull LinearLayout llOp, @NonNull LinearLayout llVal,
      @NonNull TextView tvField, @NonNull TextView tvFieldGroup, @NonNull TextView tvOp,
      @NonNull TextView tvVal) {
    this.rootView = rootView;
    this.flDel = flDel;
    this.ivValArrow = ivValArrow;
    this.llOp = llOp;
    this.llVal = llVal;
    this.tvField = tvField;
    this.tvFieldGroup = tvFieldGroup;
    this.tvOp = tvOp;
    this.tvVal = tvVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxFilterCondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxFilterCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only provides layout params. A true
    // attachToParent adds the root afterward and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_ctx_filter_cond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxFilterCondBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id always holds the ID currently being searched for, so a break out of this block leaves
      // it pointing at the missing view.
      id = R.id.flDel;
      FrameLayout flDel = ViewBindings.findChildViewById(rootView, id);
      if (flDel == null) {
        break missingId;
      }

      id = R.id.ivValArrow;
      ImageView ivValArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivValArrow == null) {
        break missingId;
      }

      id = R.id.llOp;
      LinearLayout llOp = ViewBindings.findChildViewById(rootView, id);
      if (llOp == null) {
        break missingId;
      }

      id = R.id.llVal;
      LinearLayout llVal = ViewBindings.findChildViewById(rootView, id);
      if (llVal == null) {
        break missingId;
      }

      id = R.id.tvField;
      TextView tvField = ViewBindings.findChildViewById(rootView, id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tvFieldGroup;
      TextView tvFieldGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldGroup == null) {
        break missingId;
      }

      id = R.id.tvOp;
      TextView tvOp = ViewBindings.findChildViewById(rootView, id);
      if (tvOp == null) {
        break missingId;
      }

      id = R.id.tvVal;
      TextView tvVal = ViewBindings.findChildViewById(rootView, id);
      if (tvVal == null) {
        break missingId;
      }

      // Every lookup succeeded. The root cast assumes the layout's top element is a LinearLayout.
      return new ItemCtxFilterCondBinding((LinearLayout) rootView, flDel, ivValArrow, llOp, llVal,
          tvField, tvFieldGroup, tvOp, tvVal);
    }
    // Worked case: with flDel, ivValArrow, llOp and llVal present but tvField absent, control
    // breaks at the tvField check. id then equals R.id.tvField, and the message ends in
    // id/tvField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

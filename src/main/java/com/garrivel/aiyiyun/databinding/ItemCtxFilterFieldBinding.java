/*
 * Holds the views of the item_ctx_filter_field layout: a LinearLayout root with an ImageView,
 * ivFieldGo, and two TextViews, tvFieldName and tvFieldSub. Both inflate overloads end in bind.
 * bind resolves the three children by ID and throws for the first one missing, so callers can read
 * the fields without null checks.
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

public final class ItemCtxFilterFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFieldGo;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvFieldSub;

  private ItemCtxFilterFieldBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFieldGo,
      @NonNull TextView tvFieldName, @NonNull TextView tvFieldSub) {
    this.rootView = rootView;
    this.ivFieldGo = ivFieldGo;
    this.tvFieldName = tvFieldName;
    this.tvFieldSub = tvFieldSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxFilterFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching. The returned root has no parent
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxFilterFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ctx_filter_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxFilterFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order ivFieldGo, tvFieldName, tvFieldSub. The first null leaves id on
      // that view and breaks to the throw below.
      id = R.id.ivFieldGo;
      ImageView ivFieldGo = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldGo == null) {
        break missingId;
      }

      id = R.id.tvFieldName;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tvFieldSub;
      TextView tvFieldSub = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldSub == null) {
        break missingId;
      }

      // Reached with all three children present. The root is cast to LinearLayout, which throws if
      // the layout's root is another type.
      return new ItemCtxFilterFieldBinding((LinearLayout) rootView, ivFieldGo, tvFieldName,
          tvFieldSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

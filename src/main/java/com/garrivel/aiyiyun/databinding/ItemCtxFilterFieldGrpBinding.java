/*
 * Wraps the item_ctx_filter_field_grp layout, a LinearLayout root with one TextView,
 * tvFieldGroupName. inflate creates the layout, optionally adds it to a parent and then calls
 * bind, which also works on a view inflated elsewhere.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemCtxFilterFieldGrpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldGroupName;

  private ItemCtxFilterFieldGrpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFieldGroupName) {
    this.rootView = rootView;
    this.tvFieldGroupName = tvFieldGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxFilterFieldGrpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxFilterFieldGrpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, the root is added by
    // addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_ctx_filter_field_grp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxFilterFieldGrpBinding bind(@NonNull View rootView) {
    // There is only one required child, so a missing tvFieldGroupName throws immediately with its
    // resource name rather than breaking out of a labelled block.
    int id = R.id.tvFieldGroupName;
    TextView tvFieldGroupName = ViewBindings.findChildViewById(rootView, id);
    if (tvFieldGroupName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ItemCtxFilterFieldGrpBinding((LinearLayout) rootView, tvFieldGroupName);
  }
}

/*
 * Binds item_eform_scope, a LinearLayout with an ImageView and two TextViews. inflate builds the
 * tree, adds it to parent only when attachToParent is true, and calls bind. bind looks up
 * iv_scope_icon, tv_scope_desc and tv_scope_name in that order. A binding is returned only when
 * all three are found; otherwise a NullPointerException names the first missing ID.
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

public final class ItemEformScopeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivScopeIcon;

  @NonNull
  public final TextView tvScopeDesc;

  @NonNull
  public final TextView tvScopeName;

  private ItemEformScopeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivScopeIcon,
      @NonNull TextView tvScopeDesc, @NonNull TextView tvScopeName) {
    this.rootView = rootView;
    this.ivScopeIcon = ivScopeIcon;
    this.tvScopeDesc = tvScopeDesc;
    this.tvScopeName = tvScopeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEformScopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEformScopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached; the separate addView below
    // does the attaching, once, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_eform_scope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEformScopeBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on a break it holds the ID that just failed.
      id = R.id.iv_scope_icon;
      ImageView ivScopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScopeIcon == null) {
        break missingId;
      }

      id = R.id.tv_scope_desc;
      TextView tvScopeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvScopeDesc == null) {
        break missingId;
      }

      id = R.id.tv_scope_name;
      TextView tvScopeName = ViewBindings.findChildViewById(rootView, id);
      if (tvScopeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemEformScopeBinding((LinearLayout) rootView, ivScopeIcon, tvScopeDesc,
          tvScopeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_contact_header layout, which has one required child, tvHeader, under a
 * LinearLayout root; inflate builds the tree and defers to bind for the lookup and construction.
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

public final class ItemContactHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeader;

  private ItemContactHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are left for whichever container adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactHeaderBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block: a failed lookup throws immediately, naming
    // R.id.tv_header through its resource name.
    int id = R.id.tv_header;
    TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
    if (tvHeader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting requires the inflated root to be a LinearLayout.
    return new ItemContactHeaderBinding((LinearLayout) rootView, tvHeader);
  }
}

/*
 * Binds the item_pinboard_container layout, a LinearLayout root holding one RecyclerView named
 * rvPinboard. inflate creates the tree and bind fetches the list view, throwing with its resource
 * name if it is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPinboardContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPinboard;

  private ItemPinboardContainerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPinboard) {
    this.rootView = rootView;
    this.rvPinboard = rvPinboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinboardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPinboardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params only. A true attachToParent adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pinboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinboardContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, a failure always leaves id as R.id.rvPinboard. The cast below also requires
    // a LinearLayout root.
    missingId: {
      id = R.id.rvPinboard;
      RecyclerView rvPinboard = ViewBindings.findChildViewById(rootView, id);
      if (rvPinboard == null) {
        break missingId;
      }

      return new ItemPinboardContainerBinding((LinearLayout) rootView, rvPinboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

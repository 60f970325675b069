/*
 * Binds the item_solution_item layout: a ConstraintLayout root with two TextViews, tvDelete and
 * tvName, and a plain View, vSeg. inflate builds the view tree and, if asked, adds it to a parent,
 * then hands the root to bind. bind resolves all three children in a fixed order and stops at the
 * first absent one.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemSolutionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vSeg;

  private ItemSolutionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDelete,
      @NonNull TextView tvName, @NonNull View vSeg) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSolutionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_solution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSolutionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tvDelete, tvName, vSeg in that order. If tvDelete exists but tvName does not, id
    // is left at R.id.tv_name and vSeg is never searched.
    missingId: {
      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_seg;
      // vSeg is fetched as a plain View, so any widget type under that id is accepted.
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      return new ItemSolutionItemBinding((ConstraintLayout) rootView, tvDelete, tvName, vSeg);
    }
    // The exception is a NullPointerException whose message carries the full resource name of the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_ctx_filter_group layout, a LinearLayout root holding four LinearLayouts (llActs,
 * llGroups, llItems, llSeg) and two TextViews (tvAnd, tvOr). Callers get a binding from inflate,
 * which creates the layout and calls bind, or by calling bind on an existing root. bind looks up
 * the six children in order and throws NullPointerException naming the first missing one, so no
 * field of a returned instance is null.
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

public final class ItemCtxFilterGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llActs;

  @NonNull
  public final LinearLayout llGroups;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final LinearLayout llSeg;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvOr;

  private ItemCtxFilterGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llActs,
      @NonNull LinearLayout llGroups, @NonNull LinearLayout llItems, @NonNull LinearLayout llSeg,
      @NonNull TextView tvAnd, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.llActs = llActs;
    this.llGroups = llGroups;
    this.llItems = llItems;
    this.llSeg = llSeg;
    this.tvAnd = tvAnd;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxFilterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxFilterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it only shapes the layout params here. A true attachToParent adds
    // the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ctx_filter_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxFilterGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned ahead of every lookup. A break leaves it on the view that came back null,
      // and later views are not searched.
      id = R.id.llActs;
      LinearLayout llActs = ViewBindings.findChildViewById(rootView, id);
      if (llActs == null) {
        break missingId;
      }

      id = R.id.llGroups;
      LinearLayout llGroups = ViewBindings.findChildViewById(rootView, id);
      if (llGroups == null) {
        break missingId;
      }

      id = R.id.llItems;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.llSeg;
      LinearLayout llSeg = ViewBindings.findChildViewById(rootView, id);
      if (llSeg == null) {
        break missingId;
      }

      id = R.id.tvAnd;
      TextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      // All six children were found. Casting rootView requires a LinearLayout root; any other root
      // type throws ClassCastException.
      return new ItemCtxFilterGroupBinding((LinearLayout) rootView, llActs, llGroups, llItems,
          llSeg, tvAnd, tvOr);
    }
    // For example, if llActs, llGroups and llItems exist but llSeg does not, id is R.id.llSeg and
    // the message ends in id/llSeg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

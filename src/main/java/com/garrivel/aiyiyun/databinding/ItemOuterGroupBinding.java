/*
 * Binds the item_outer_group layout, whose CardView root also serves as groupCard, with a
 * RecyclerView and three TextViews below it. inflate hands the root to bind, which casts the root
 * for groupCard and looks up the other four by id. A missing child stops binding with a
 * NullPointerException naming its resource, so any holder that is built has all five views.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemOuterGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind sets both from the view it is given.
   */
  @NonNull
  public final CardView groupCard;

  @NonNull
  public final RecyclerView innerRecyclerView;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvSubTitle;

  private ItemOuterGroupBinding(@NonNull CardView rootView, @NonNull CardView groupCard,
      @NonNull RecyclerView innerRecyclerView, @NonNull TextView tvGroupTitle,
      @NonNull TextView tvModify, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.groupCard = groupCard;
    this.innerRecyclerView = innerRecyclerView;
    this.tvGroupTitle = tvGroupTitle;
    this.tvModify = tvModify;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOuterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent, the root is returned unattached and without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOuterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_outer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOuterGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error below.
    int id;
    missingId: {
      // groupCard is the root itself rather than a lookup result, because findChildViewById only
      // searches below the view it is given; a non-CardView root throws ClassCastException here,
      // before any lookup.
      CardView groupCard = (CardView) rootView;

      // bind attaches no adapter or layout manager to innerRecyclerView; those are left to the
      // code using the binding.
      id = R.id.inner_recycler_view;
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      return new ItemOuterGroupBinding((CardView) rootView, groupCard, innerRecyclerView,
          tvGroupTitle, tvModify, tvSubTitle);
    }
    // Reached only by a break; with tv_modify absent, inner_recycler_view and tv_group_title were
    // found and the message names tv_modify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

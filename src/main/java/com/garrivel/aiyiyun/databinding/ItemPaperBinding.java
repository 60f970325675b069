/*
 * Gives typed access to the item_paper layout: a ConstraintLayout root with six TextViews and one
 * plain divider View. Holders are built only by bind, which both inflate overloads call after
 * inflating item_paper. bind looks the children up by id one at a time, returning a holder with
 * final references when all are found. If any is absent, it throws a NullPointerException naming
 * the first missing one. No text is set here; callers fill the views through the public fields.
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

public final class ItemPaperBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAbstract;

  @NonNull
  public final TextView tvAuthors;

  @NonNull
  public final TextView tvIds;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Declared as plain View, so the lookup accepts any view class under vDivider. No cast can fail
   * for it.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private, and every argument is positional. tvAbstract through tvType all share the TextView
   * type, so the order in bind's call must match this list exactly.
   */
  private ItemPaperBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAbstract,
      @NonNull TextView tvAuthors, @NonNull TextView tvIds, @NonNull TextView tvMeta,
      @NonNull TextView tvTitle, @NonNull TextView tvType, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvAbstract = tvAbstract;
    this.tvAuthors = tvAuthors;
    this.tvIds = tvIds;
    this.tvMeta = tvMeta;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The null parent leaves the root without parent-derived LayoutParams and unattached. The caller
   * adds it to a container later.
   */
  @NonNull
  public static ItemPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always given false. A non-null parent only provides LayoutParams, and addView
   * attaches when asked. true with a null parent throws NullPointerException from parent.addView.
   */
  @NonNull
  public static ItemPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked alphabetically. With tvAuthors and vDivider both missing, the lookup for
    // tvAuthors ends the search, so vDivider is not reported.
    missingId: {
      id = R.id.tvAbstract;
      TextView tvAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvAbstract == null) {
        break missingId;
      }

      id = R.id.tvAuthors;
      TextView tvAuthors = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthors == null) {
        break missingId;
      }

      id = R.id.tvIds;
      TextView tvIds = ViewBindings.findChildViewById(rootView, id);
      if (tvIds == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last. A root of another type passes all the lookups and
      // then throws ClassCastException here.
      return new ItemPaperBinding((ConstraintLayout) rootView, tvAbstract, tvAuthors, tvIds, tvMeta,
          tvTitle, tvType, vDivider);
    }
    // The message shows the full resource name, e.g. "com.garrivel.aiyiyun:id/tvMeta". It covers only
    // the first id in check order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_contact_section row: two images (section arrow and section icon) and two texts
 * (badge and section title) under a LinearLayout root. inflate creates the tree and passes it to
 * bind, which searches the four IDs in that order and only then calls the private constructor, so
 * no instance carries a null child. The first absent ID ends the search with a
 * NullPointerException naming it.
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

public final class ItemContactSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSectionArrow;

  @NonNull
  public final ImageView ivSectionIcon;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemContactSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSectionArrow, @NonNull ImageView ivSectionIcon,
      @NonNull TextView tvBadge, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.ivSectionArrow = ivSectionArrow;
    this.ivSectionIcon = ivSectionIcon;
    this.tvBadge = tvBadge;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so inflation yields a detached root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False defers attaching to addView below; a null parent combined with attachToParent true
    // fails at that call.
    View root = inflater.inflate(R.layout.item_contact_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_section_arrow;
      ImageView ivSectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionArrow == null) {
        break missingId;
      }

      id = R.id.iv_section_icon;
      ImageView ivSectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionIcon == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      return new ItemContactSectionBinding((LinearLayout) rootView, ivSectionArrow, ivSectionIcon,
          tvBadge, tvSectionTitle);
    }
    // Example: with the arrow and icon present but tv_badge absent, the break leaves id at
    // R.id.tv_badge, tv_section_title is never looked up, and the name of tv_badge is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

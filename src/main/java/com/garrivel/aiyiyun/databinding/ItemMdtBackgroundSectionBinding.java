/*
 * Wraps the item_mdt_background_section layout, a LinearLayout root holding a section title and
 * section content text. bind requires both texts and throws NullPointerException naming the first
 * absent id, and both inflate overloads end in bind, so a returned binding always has both fields
 * set.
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

public final class ItemMdtBackgroundSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id below the root; bind throws before construction if it is absent.
   */
  @NonNull
  public final TextView tvSectionContent;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemMdtBackgroundSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSectionContent, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.tvSectionContent = tvSectionContent;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMdtBackgroundSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMdtBackgroundSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflater returns the LinearLayout root that bind
    // casts; attaching happens below.
    View root = inflater.inflate(R.layout.item_mdt_background_section, parent, false);
    // When the flag is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMdtBackgroundSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Content is looked up before the title, so if both are absent the message names
      // tv_section_content.
      id = R.id.tv_section_content;
      TextView tvSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionContent == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even after both
      // lookups succeed.
      return new ItemMdtBackgroundSectionBinding((LinearLayout) rootView, tvSectionContent,
          tvSectionTitle);
    }
    // getResourceName expands the id left by the break into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

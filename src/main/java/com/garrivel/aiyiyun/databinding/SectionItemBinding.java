/*
 * Binds the section_item layout: a LinearLayout root holding a GridView from the com.priromex
 * library, an ImageView and two TextViews. The inflate overloads build the view tree and pass its
 * root to bind. bind resolves the four children in a fixed order and returns them as final fields,
 * or throws on the first absent id. Callers keep the binding and reach the views through its
 * fields and getRoot.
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
import com.priromex.gridview.widget.GridView;

public final class SectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ImageView ivDeleteSection;

  @NonNull
  public final TextView tvSectionSubTitle;

  @NonNull
  public final TextView tvSectionTitle;

  private SectionItemBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull ImageView ivDeleteSection, @NonNull TextView tvSectionSubTitle,
      @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.ivDeleteSection = ivDeleteSection;
    this.tvSectionSubTitle = tvSectionSubTitle;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // that root is what bind must receive; the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.section_item, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Checks run in the order written, so when several ids are absent the message names the
    // earliest one, for example gridView before tvSectionTitle.
    missingId: {
      id = R.id.gridView;
      // The match must be the priromex GridView class. Any other view type under this id fails with
      // ClassCastException at this assignment, not with the missing-id message.
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.ivDeleteSection;
      ImageView ivDeleteSection = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteSection == null) {
        break missingId;
      }

      id = R.id.tvSectionSubTitle;
      TextView tvSectionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new SectionItemBinding((LinearLayout) rootView, gridView, ivDeleteSection,
          tvSectionSubTitle, tvSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

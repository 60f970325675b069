/*
 * Wraps the item_main_header_title layout, a ConstraintLayout root holding one statistics title
 * text, which bind requires before building the binding.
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

public final class ItemMainHeaderTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id below the root; bind throws before construction if it is absent, so this is never
   * null.
   */
  @NonNull
  public final TextView tvStatisticsTitle;

  private ItemMainHeaderTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvStatisticsTitle) {
    this.rootView = rootView;
    this.tvStatisticsTitle = tvStatisticsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainHeaderTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainHeaderTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false so the inflater returns this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_main_header_title, parent, false);
    // parent must be non-null when the flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainHeaderTitleBinding bind(@NonNull View rootView) {
    // With only one required view, the missing check is inline instead of using a labeled block.
    int id = R.id.tvStatisticsTitle;
    TextView tvStatisticsTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvStatisticsTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a ConstraintLayout, even though the
    // title was found.
    return new ItemMainHeaderTitleBinding((ConstraintLayout) rootView, tvStatisticsTitle);
  }
}

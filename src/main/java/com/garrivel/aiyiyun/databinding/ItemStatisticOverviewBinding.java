/*
 * Binds the item_statistic_overview layout, exposing eleven views under a ConstraintLayout root.
 * These are a tvName TextView, two inner ConstraintLayouts, lyTitle and lyStatistic, and mirrored
 * left and right groups. Each group holds an item ConstraintLayout, an ImageView icon, a title
 * TextView and a value TextView. The inflate overloads build the tree and hand its root to bind,
 * which looks up every child by id in field order and stops at the first absent one.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemStatisticOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  /**
   * leftItem is a ConstraintLayout distinct from the root. The left icon, title and value are
   * found by searching the whole tree under the root, not only inside leftItem.
   */
  @NonNull
  public final ConstraintLayout leftItem;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final ConstraintLayout lyStatistic;

  @NonNull
  public final ConstraintLayout lyTitle;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ConstraintLayout rightItem;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final TextView rightValue;

  @NonNull
  public final TextView tvName;

  private ItemStatisticOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leftIcon, @NonNull ConstraintLayout leftItem,
      @NonNull TextView leftTitle, @NonNull TextView leftValue,
      @NonNull ConstraintLayout lyStatistic, @NonNull ConstraintLayout lyTitle,
      @NonNull ImageView rightIcon, @NonNull ConstraintLayout rightItem,
      @NonNull TextView rightTitle, @NonNull TextView rightValue, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.leftItem = leftItem;
    this.leftTitle = leftTitle;
    this.leftValue = leftValue;
    this.lyStatistic = lyStatistic;
    this.lyTitle = lyTitle;
    this.rightIcon = rightIcon;
    this.rightItem = rightItem;
    this.rightTitle = rightTitle;
    this.rightValue = rightValue;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent for layout params but never attaches. Attachment, if requested,
    // is the explicit addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_statistic_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order from left_icon to tv_name. The first null breaks out with id
      // still holding that view's id; for example, a missing right_icon skips the four lookups
      // after it.
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_item;
      // findChildViewById takes its return type from this variable, so a view with this id of
      // another type would throw ClassCastException rather than return null.
      ConstraintLayout leftItem = ViewBindings.findChildViewById(rootView, id);
      if (leftItem == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.left_value;
      TextView leftValue = ViewBindings.findChildViewById(rootView, id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.ly_statistic;
      ConstraintLayout lyStatistic = ViewBindings.findChildViewById(rootView, id);
      if (lyStatistic == null) {
        break missingId;
      }

      id = R.id.ly_title;
      ConstraintLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_item;
      ConstraintLayout rightItem = ViewBindings.findChildViewById(rootView, id);
      if (rightItem == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.right_value;
      TextView rightValue = ViewBindings.findChildViewById(rootView, id);
      if (rightValue == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast requires the layout root to
      // be a ConstraintLayout.
      return new ItemStatisticOverviewBinding((ConstraintLayout) rootView, leftIcon, leftItem,
          leftTitle, leftValue, lyStatistic, lyTitle, rightIcon, rightItem, rightTitle, rightValue,
          tvName);
    }
    // The message carries the resource name of the single id that failed, not a list of every
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the item_badevent_list layout to typed fields, so callers reach an image, a
 * nested container and three text views without repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind; a caller can also hand an existing root to bind directly.
 * bind checks every required child and throws on the first one that is absent. All fields are
 * final and set once in the private constructor, so an instance is only ever obtained fully
 * populated.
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

public final class ItemBadeventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imLeft;

  @NonNull
  public final ConstraintLayout rightInfoContainer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvTitle;

  private ItemBadeventListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imLeft,
      @NonNull ConstraintLayout rightInfoContainer, @NonNull TextView tvContent,
      @NonNull TextView tvDelete, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imLeft = imLeft;
    this.rightInfoContainer = rightInfoContainer;
    this.tvContent = tvContent;
    this.tvDelete = tvDelete;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout because bind casts it to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadeventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the row's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadeventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that match the parent's
    // type. Attaching is left to the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_badevent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadeventListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its resource ID in id, so breaking out of this labeled block leaves
    // id naming the first child that was not found, checked in the order im_left,
    // right_info_container, tv_content, tv_delete, tv_title.
    missingId: {
      id = R.id.im_left;
      ImageView imLeft = ViewBindings.findChildViewById(rootView, id);
      if (imLeft == null) {
        break missingId;
      }

      id = R.id.right_info_container;
      ConstraintLayout rightInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view exception, if the bound root is
      // not a ConstraintLayout.
      return new ItemBadeventListBinding((ConstraintLayout) rootView, imLeft, rightInfoContainer,
          tvContent, tvDelete, tvTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

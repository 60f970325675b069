/*
 * Wraps the item_inner_image layout, whose CardView root holds an image and an image-name text.
 * bind takes the root itself as the card field and looks up the two children, throwing
 * NullPointerException naming the first absent id. Both inflate overloads end in bind, so every
 * binding returned has its views set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemInnerImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind assigns the root here rather than looking up a child by id.
   */
  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvImageName;

  private ItemInnerImageBinding(@NonNull CardView rootView, @NonNull CardView imageCard,
      @NonNull ImageView ivImage, @NonNull TextView tvImageName) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.ivImage = ivImage;
    this.tvImageName = tvImageName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInnerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInnerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the CardView root that bind
    // expects.
    View root = inflater.inflate(R.layout.item_inner_image, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInnerImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-view message; no lookup is made for this field,
      // so it can never trigger the break.
      CardView imageCard = (CardView) rootView;

      id = R.id.iv_image;
      // The image is checked first, so if both children are absent the message names iv_image.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_image_name;
      TextView tvImageName = ViewBindings.findChildViewById(rootView, id);
      if (tvImageName == null) {
        break missingId;
      }

      // rootView and imageCard are passed the same object, cast twice.
      return new ItemInnerImageBinding((CardView) rootView, imageCard, ivImage, tvImageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

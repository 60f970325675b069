/*
 * Binds the item_context_chip layout, whose LinearLayout root holds a FrameLayout icon container,
 * close and icon images, and count, initial and label texts. Callers either inflate or bind an
 * existing view. bind looks up the six IDs in a fixed order and leaves the labeled block at the
 * first miss, and only a full set of matches reaches the private constructor.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemContextChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the view found under flChipIcon must be a FrameLayout or a subclass
   * of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout flChipIcon;

  @NonNull
  public final ImageView ivChipClose;

  @NonNull
  public final ImageView ivChipIcon;

  @NonNull
  public final TextView tvChipCount;

  @NonNull
  public final TextView tvChipInitial;

  @NonNull
  public final TextView tvChipLabel;

  private ItemContextChipBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChipIcon, @NonNull ImageView ivChipClose,
      @NonNull ImageView ivChipIcon, @NonNull TextView tvChipCount,
      @NonNull TextView tvChipInitial, @NonNull TextView tvChipLabel) {
    this.rootView = rootView;
    this.flChipIcon = flChipIcon;
    this.ivChipClose = ivChipClose;
    this.ivChipIcon = ivChipIcon;
    this.tvChipCount = tvChipCount;
    this.tvChipInitial = tvChipInitial;
    this.tvChipLabel = tvChipLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContextChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with layout params chosen without reference to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContextChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but not the attach flag; addView below
    // attaches, and needs parent to be non-null when asked to.
    View root = inflater.inflate(R.layout.item_context_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContextChipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The label names the block, and the local String below reuses the same name; labels and
    // variables live in separate namespaces, so both compile.
    missingId: {
      id = R.id.flChipIcon;
      FrameLayout flChipIcon = ViewBindings.findChildViewById(rootView, id);
      if (flChipIcon == null) {
        break missingId;
      }

      id = R.id.ivChipClose;
      ImageView ivChipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivChipClose == null) {
        break missingId;
      }

      id = R.id.ivChipIcon;
      ImageView ivChipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChipIcon == null) {
        break missingId;
      }

      id = R.id.tvChipCount;
      TextView tvChipCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChipCount == null) {
        break missingId;
      }

      id = R.id.tvChipInitial;
      TextView tvChipInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvChipInitial == null) {
        break missingId;
      }

      id = R.id.tvChipLabel;
      TextView tvChipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChipLabel == null) {
        break missingId;
      }

      return new ItemContextChipBinding((LinearLayout) rootView, flChipIcon, ivChipClose,
          ivChipIcon, tvChipCount, tvChipInitial, tvChipLabel);
    }
    // For a missing ivChipIcon after flChipIcon and ivChipClose were found, id equals
    // R.id.ivChipIcon here and the remaining three lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

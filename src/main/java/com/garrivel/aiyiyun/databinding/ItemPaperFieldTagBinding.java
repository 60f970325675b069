/*
 * Binds the item_paper_field_tag layout, a LinearLayout root with an ImageView and a TextView, to
 * typed fields. Both inflate overloads end in bind, which looks up each child by id and throws if
 * one is absent.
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

public final class ItemPaperFieldTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChipCheck;

  @NonNull
  public final TextView tvChipLabel;

  private ItemPaperFieldTagBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChipCheck, @NonNull TextView tvChipLabel) {
    this.rootView = rootView;
    this.ivChipCheck = ivChipCheck;
    this.tvChipLabel = tvChipLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperFieldTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperFieldTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned, with parent used only to
    // build its layout params. Attaching is done below instead, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_paper_field_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperFieldTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last id tried, so breaking out names the first missing view; e.g. if
    // tvChipLabel is absent, the message ends with its full resource name. The LinearLayout cast
    // runs only after both lookups succeed.
    missingId: {
      id = R.id.ivChipCheck;
      ImageView ivChipCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivChipCheck == null) {
        break missingId;
      }

      id = R.id.tvChipLabel;
      TextView tvChipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChipLabel == null) {
        break missingId;
      }

      return new ItemPaperFieldTagBinding((LinearLayout) rootView, ivChipCheck, tvChipLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_ctx_op layout, a LinearLayout root with two TextViews, tvOpLabel
 * and tvSym. inflate builds the layout and passes it to bind. bind looks up both children and
 * throws for whichever is missing first, so a returned binding always has both views.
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

public final class ItemCtxOpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOpLabel;

  @NonNull
  public final TextView tvSym;

  private ItemCtxOpBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOpLabel,
      @NonNull TextView tvSym) {
    this.rootView = rootView;
    this.tvOpLabel = tvOpLabel;
    this.tvSym = tvSym;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCtxOpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCtxOpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done through addView when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_ctx_op, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCtxOpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // tvOpLabel is checked before tvSym, so when both are absent the error names tvOpLabel.
      id = R.id.tvOpLabel;
      TextView tvOpLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpLabel == null) {
        break missingId;
      }

      id = R.id.tvSym;
      TextView tvSym = ViewBindings.findChildViewById(rootView, id);
      if (tvSym == null) {
        break missingId;
      }

      return new ItemCtxOpBinding((LinearLayout) rootView, tvOpLabel, tvSym);
    }
    // Only reached via a break, with id naming the missing child. getResourceName turns that id
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

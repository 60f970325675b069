/*
 * Binds the label, separator, text and time TextViews of the item_home_tl_row layout to final
 * public fields and exposes the root as a LinearLayout through getRoot. Both inflate overloads end
 * in bind, which can also be called on a view that is already inflated.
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

public final class ItemHomeTlRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTlLabel;

  @NonNull
  public final TextView tvTlSep;

  @NonNull
  public final TextView tvTlText;

  @NonNull
  public final TextView tvTlTime;

  /**
   * Private, so an instance exists only after bind has found all four views; the four TextView
   * parameters share a type, so their order must match the call in bind.
   */
  private ItemHomeTlRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTlLabel,
      @NonNull TextView tvTlSep, @NonNull TextView tvTlText, @NonNull TextView tvTlTime) {
    this.rootView = rootView;
    this.tvTlLabel = tvTlLabel;
    this.tvTlSep = tvTlSep;
    this.tvTlText = tvTlText;
    this.tvTlTime = tvTlTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTlRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTlRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only if attachToParent is set, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_tl_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTlRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out with id still naming that view, and the code after the block
    // turns it into a resource name for the thrown NullPointerException.
    missingId: {
      id = R.id.tvTlLabel;
      TextView tvTlLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTlLabel == null) {
        break missingId;
      }

      id = R.id.tvTlSep;
      TextView tvTlSep = ViewBindings.findChildViewById(rootView, id);
      if (tvTlSep == null) {
        break missingId;
      }

      id = R.id.tvTlText;
      TextView tvTlText = ViewBindings.findChildViewById(rootView, id);
      if (tvTlText == null) {
        break missingId;
      }

      id = R.id.tvTlTime;
      TextView tvTlTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTime == null) {
        break missingId;
      }

      return new ItemHomeTlRowBinding((LinearLayout) rootView, tvTlLabel, tvTlSep, tvTlText,
          tvTlTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

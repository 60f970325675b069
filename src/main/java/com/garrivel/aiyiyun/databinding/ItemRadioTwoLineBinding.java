/*
 * Binds the item_radio_two_line layout: a ConstraintLayout root containing a RadioButton and two
 * TextViews. Callers reach it through either inflate overload or by passing an already inflated
 * root to bind. bind resolves rb_option, tv_option and tv_option_desc in that order, and stops at
 * the first one missing. The private constructor keeps every instance fully populated.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemRadioTwoLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbOption;

  @NonNull
  public final TextView tvOption;

  @NonNull
  public final TextView tvOptionDesc;

  /**
   * Reached only from bind, once all three children have been found.
   */
  private ItemRadioTwoLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbOption, @NonNull TextView tvOption, @NonNull TextView tvOptionDesc) {
    this.rootView = rootView;
    this.rbOption = rbOption;
    this.tvOption = tvOption;
    this.tvOptionDesc = tvOptionDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root stands alone until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root, but the inflater never adds the
    // root to it. addView below does that only on request.
    View root = inflater.inflate(R.layout.item_radio_two_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioTwoLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break jumps past the return to the throw, with id holding the resource that was not
    // found.
    missingId: {
      id = R.id.rb_option;
      RadioButton rbOption = ViewBindings.findChildViewById(rootView, id);
      if (rbOption == null) {
        break missingId;
      }

      id = R.id.tv_option;
      TextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.id.tv_option_desc;
      TextView tvOptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDesc == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type fails this cast even though the
      // lookups succeeded.
      return new ItemRadioTwoLineBinding((ConstraintLayout) rootView, rbOption, tvOption,
          tvOptionDesc);
    }
    // Turns the numeric id into its resource name for the message. For example, a missing
    // tv_option_desc is reported under its resource name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is the custom HomeOutView. It gives typed fields for an empty-state
 * FrameLayout, a list LinearLayout, a ScrollView and two text views. inflate builds the tree from
 * R.layout.view_home_out and passes it to bind. bind looks up the five IDs in order and throws a
 * NullPointerException naming the first one missing, so a returned instance never holds a null
 * field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.app.home.views.HomeOutView;
import com.garrivel.aiyiyun.R;

public final class ViewHomeOutBinding implements ViewBinding {
  @NonNull
  private final HomeOutView rootView;

  @NonNull
  public final FrameLayout outEmptyBox;

  @NonNull
  public final LinearLayout outList;

  @NonNull
  public final ScrollView outScroll;

  @NonNull
  public final TextView tvOutCount;

  @NonNull
  public final TextView tvOutNote;

  /**
   * Private, so bind is the only source of instances. The argument order in bind must follow this
   * list, since three parameters are views of types that could be confused.
   */
  private ViewHomeOutBinding(@NonNull HomeOutView rootView, @NonNull FrameLayout outEmptyBox,
      @NonNull LinearLayout outList, @NonNull ScrollView outScroll, @NonNull TextView tvOutCount,
      @NonNull TextView tvOutNote) {
    this.rootView = rootView;
    this.outEmptyBox = outEmptyBox;
    this.outList = outList;
    this.outScroll = outScroll;
    this.tvOutCount = tvOutCount;
    this.tvOutNote = tvOutNote;
  }

  @Override
  @NonNull
  public HomeOutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. With attachToParent true, addView runs on parent
    // before bind, so parent must be non-null and keeps the root even if bind throws.
    View root = inflater.inflate(R.layout.view_home_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeOutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run outEmptyBox, outList, outScroll, tvOutCount, tvOutNote, and id keeps the
    // last one tried. If outScroll and tvOutNote were both absent, the break happens at outScroll
    // and only that ID is reported.
    missingId: {
      id = R.id.outEmptyBox;
      FrameLayout outEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (outEmptyBox == null) {
        break missingId;
      }

      id = R.id.outList;
      LinearLayout outList = ViewBindings.findChildViewById(rootView, id);
      if (outList == null) {
        break missingId;
      }

      id = R.id.outScroll;
      ScrollView outScroll = ViewBindings.findChildViewById(rootView, id);
      if (outScroll == null) {
        break missingId;
      }

      id = R.id.tvOutCount;
      TextView tvOutCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOutCount == null) {
        break missingId;
      }

      id = R.id.tvOutNote;
      TextView tvOutNote = ViewBindings.findChildViewById(rootView, id);
      if (tvOutNote == null) {
        break missingId;
      }

      // The cast to HomeOutView happens after all five lookups, so a root of another class fails
      // with ClassCastException only once every child was found.
      return new ViewHomeOutBinding((HomeOutView) rootView, outEmptyBox, outList, outScroll,
          tvOutCount, tvOutNote);
    }
    // Reached only by a break. The resource name replaces the bare integer ID in the message
    // thrown on the next line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

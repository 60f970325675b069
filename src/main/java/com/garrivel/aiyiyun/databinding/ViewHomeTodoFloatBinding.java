/*
 * Gives typed access to the six children of the view_home_todo_float layout, with a
 * HomeTodoFloatView as the root. Either inflate overload inflates the layout and passes the root
 * to bind. bind resolves the children one by one and gives up at the first absent id. The fields
 * are final and set once, so a binding always refers to the views it was built from.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.app.home.views.HomeTodoFloatView;
import com.garrivel.aiyiyun.R;

public final class ViewHomeTodoFloatBinding implements ViewBinding {
  @NonNull
  private final HomeTodoFloatView rootView;

  @NonNull
  public final LinearLayout floatHeader;

  @NonNull
  public final LinearLayout floatList;

  @NonNull
  public final ScrollView floatScroll;

  @NonNull
  public final ImageView ivFloatChevron;

  @NonNull
  public final ImageView ivFloatIcon;

  @NonNull
  public final TextView tvFloatCount;

  /**
   * Only bind calls this, and only once all six lookups have returned non-null views.
   */
  private ViewHomeTodoFloatBinding(@NonNull HomeTodoFloatView rootView,
      @NonNull LinearLayout floatHeader, @NonNull LinearLayout floatList,
      @NonNull ScrollView floatScroll, @NonNull ImageView ivFloatChevron,
      @NonNull ImageView ivFloatIcon, @NonNull TextView tvFloatCount) {
    this.rootView = rootView;
    this.floatHeader = floatHeader;
    this.floatList = floatList;
    this.floatScroll = floatScroll;
    this.ivFloatChevron = ivFloatChevron;
    this.ivFloatIcon = ivFloatIcon;
    this.tvFloatCount = tvFloatCount;
  }

  @Override
  @NonNull
  public HomeTodoFloatView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeTodoFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container and is left unattached, so
    // the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeTodoFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, the root is added to
    // parent below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_home_todo_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeTodoFloatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    // Example: if ivFloatChevron is missing, id is set to R.id.ivFloatChevron, the break skips
    // ivFloatIcon and tvFloatCount, and the exception names ivFloatChevron.
    missingId: {
      id = R.id.floatHeader;
      LinearLayout floatHeader = ViewBindings.findChildViewById(rootView, id);
      if (floatHeader == null) {
        break missingId;
      }

      id = R.id.floatList;
      LinearLayout floatList = ViewBindings.findChildViewById(rootView, id);
      if (floatList == null) {
        break missingId;
      }

      id = R.id.floatScroll;
      ScrollView floatScroll = ViewBindings.findChildViewById(rootView, id);
      if (floatScroll == null) {
        break missingId;
      }

      id = R.id.ivFloatChevron;
      ImageView ivFloatChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatChevron == null) {
        break missingId;
      }

      id = R.id.ivFloatIcon;
      ImageView ivFloatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatIcon == null) {
        break missingId;
      }

      id = R.id.tvFloatCount;
      TextView tvFloatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatCount == null) {
        break missingId;
      }

      // The root must itself be a HomeTodoFloatView; any other view type fails this cast with
      // ClassCastException.
      return new ViewHomeTodoFloatBinding((HomeTodoFloatView) rootView, floatHeader, floatList,
          floatScroll, ivFloatChevron, ivFloatIcon, tvFloatCount);
    }
    // getResourceName turns the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

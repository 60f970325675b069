/*
 * Binds the item_calendar_date layout, exposing a nested LinearLayout and two text views as final
 * public fields on a LinearLayout root. inflate builds the view tree and passes its root to bind,
 * which looks up each child by ID and throws if any is missing, so a returned instance always has
 * every field set.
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

public final class ItemCalendarDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTaskList;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvTaskCount;

  private ItemCalendarDateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTaskList, @NonNull TextView tvDay, @NonNull TextView tvTaskCount) {
    this.rootView = rootView;
    this.llTaskList = llTaskList;
    this.tvDay = tvDay;
    this.tvTaskCount = tvTaskCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root keeps whatever layout params inflation gives it without
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. Attaching happens only through addView when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_calendar_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the ID of the lookup in progress, so a break reaches the throw below with
    // the first missing view, checked as ll_task_list, then tv_day, then tv_task_count.
    missingId: {
      id = R.id.ll_task_list;
      LinearLayout llTaskList = ViewBindings.findChildViewById(rootView, id);
      if (llTaskList == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_task_count;
      TextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout fails with ClassCastException if a root of another type
      // is bound.
      return new ItemCalendarDateBinding((LinearLayout) rootView, llTaskList, tvDay, tvTaskCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

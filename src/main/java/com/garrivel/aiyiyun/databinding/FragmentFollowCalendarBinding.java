/*
 * Binds the fragment_follow_calendar layout, with a LinearLayout root, to four final fields: a
 * ScrollableCalendarGridView, previous-month and next-month image views, and a current-month text.
 * Both inflate overloads inflate the layout without attaching it, add it to the parent when asked,
 * and then call bind. bind finds all four children by ID before building the instance, and throws
 * on the first one that is missing.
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

import com.norlalor.utils.ScrollableCalendarGridView;
import com.garrivel.aiyiyun.R;

public final class FragmentFollowCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollableCalendarGridView gvCalendar;

  @NonNull
  public final ImageView ivNextMonth;

  @NonNull
  public final ImageView ivPrevMonth;

  @NonNull
  public final TextView tvCurrentMonth;

  private FragmentFollowCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollableCalendarGridView gvCalendar, @NonNull ImageView ivNextMonth,
      @NonNull ImageView ivPrevMonth, @NonNull TextView tvCurrentMonth) {
    this.rootView = rootView;
    this.gvCalendar = gvCalendar;
    this.ivNextMonth = ivNextMonth;
    this.ivPrevMonth = ivPrevMonth;
    this.tvCurrentMonth = tvCurrentMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment give a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through the addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_follow_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowCalendarBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The grid is checked first, then next month, previous month and current month. The first
    // failed lookup ends the block with id set to its ID. For example, if the grid and next-month
    // views are found but iv_prev_month is not, id is R.id.iv_prev_month.
    missingId: {
      id = R.id.gv_calendar;
      ScrollableCalendarGridView gvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (gvCalendar == null) {
        break missingId;
      }

      id = R.id.iv_next_month;
      ImageView ivNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivNextMonth == null) {
        break missingId;
      }

      id = R.id.iv_prev_month;
      ImageView ivPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevMonth == null) {
        break missingId;
      }

      id = R.id.tv_current_month;
      TextView tvCurrentMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMonth == null) {
        break missingId;
      }

      // This is reached only when all four views are present. The root must be a LinearLayout, or
      // the cast throws.
      return new FragmentFollowCalendarBinding((LinearLayout) rootView, gvCalendar, ivNextMonth,
          ivPrevMonth, tvCurrentMonth);
    }
    // The ID of the failed lookup is turned into its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the vp_weeks ViewPager2 of the view_week_strip_calendar layout under a
 * LinearLayout root. Both inflate overloads pass the root to bind, which throws a
 * NullPointerException if the pager is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garrivel.aiyiyun.R;

public final class ViewWeekStripCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 vpWeeks;

  private ViewWeekStripCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 vpWeeks) {
    this.rootView = rootView;
    this.vpWeeks = vpWeeks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeekStripCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeekStripCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.view_week_strip_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeekStripCalendarBinding bind(@NonNull View rootView) {
    // A single required child, so a direct null check stands in for the labelled block.
    int id = R.id.vp_weeks;
    ViewPager2 vpWeeks = ViewBindings.findChildViewById(rootView, id);
    if (vpWeeks == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ViewWeekStripCalendarBinding((LinearLayout) rootView, vpWeeks);
  }
}

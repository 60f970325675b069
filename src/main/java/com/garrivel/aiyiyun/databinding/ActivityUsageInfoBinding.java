/*
 * Binds the activity_usage_info layout: two image buttons, a chart container, a month label and
 * the navigation bar include, all under a ConstraintLayout root. inflate inflates the layout,
 * attaches it to the parent when asked, and passes the root to bind. bind fails on the first
 * absent id rather than return a partial binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityUsageInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed ImageView, so a view of another class under btn_next fails the typed assignment inside
     * bind.
     */
    @NonNull
    public final ImageView btnNext;

    @NonNull
    public final ImageView btnPrev;

    /**
     * A LinearLayout, so any view placed under chart_container must be of that class to bind.
     */
    @NonNull
    public final LinearLayout chartContainer;

    /**
     * A nested binding built from the view found under navigation_bar.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final TextView tvMonth;

    /**
     * Private, and only reached from bind after its five lookups succeed.
     */
    private ActivityUsageInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnNext,
            @NonNull ImageView btnPrev, @NonNull LinearLayout chartContainer,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvMonth) {
      this.rootView = rootView;
      this.btnNext = btnNext;
      this.btnPrev = btnPrev;
      this.chartContainer = chartContainer;
      this.navigationBar = navigationBar;
      this.tvMonth = tvMonth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityUsageInfoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUsageInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params, and attaching below keeps the returned root this
      // layout's own.
      View root = inflater.inflate(R.layout.activity_usage_info, parent, false);
      // Passing true requires a non-null parent, since addView is called on it directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityUsageInfoBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing view.
      int id;
      missingId: {
        // Lookups run btn_next, btn_prev, chart_container, navigation_bar, tv_month, so if both
        // buttons were absent only btn_next would be named.
        id = R.id.btn_next;
        ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
        if (btnNext == null) {
          break missingId;
        }

        id = R.id.btn_prev;
        ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
        if (btnPrev == null) {
          break missingId;
        }

        id = R.id.chart_container;
        LinearLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
        if (chartContainer == null) {
          break missingId;
        }

        id = R.id.navigation_bar;
        View navigationBar = ViewBindings.findChildViewById(rootView, id);
        if (navigationBar == null) {
          break missingId;
        }
        // The nested binding is made before tv_month is checked.
        LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

        id = R.id.tv_month;
        TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
        if (tvMonth == null) {
          break missingId;
        }

        // The cast requires the layout root to be a ConstraintLayout.
        return new ActivityUsageInfoBinding((ConstraintLayout) rootView, btnNext, btnPrev, chartContainer,
            binding_navigationBar, tvMonth);
      }
      // id still holds the failing lookup, and its resource name goes into the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

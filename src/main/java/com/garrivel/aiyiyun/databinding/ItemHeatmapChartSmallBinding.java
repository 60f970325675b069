/*
 * Wraps the small heatmap-chart item. Its ConstraintLayout root holds a nested ConstraintLayout, a
 * HeatmapView and five TextViews: a title, two subtitles and two value titles. An instance comes
 * either from inflate, which builds the view tree and can attach it to a parent, or from bind on a
 * tree the caller already has; both paths end in bind. bind checks the seven children one by one
 * and returns only when all exist. All fields are final, so every public field stays non-null for
 * the binding's life.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.HeatmapView;
import com.garrivel.aiyiyun.R;

public final class ItemHeatmapChartSmallBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A separate ConstraintLayout found under the root; it is not the object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout chartInfoContainer;

    @NonNull
    public final HeatmapView heatmapView;

    @NonNull
    public final TextView tvChartSubSecondTitle;

    @NonNull
    public final TextView tvChartSubTitle;

    @NonNull
    public final TextView tvChartTitle;

    @NonNull
    public final TextView tvChartValueSecondTitle;

    @NonNull
    public final TextView tvChartValueTitle;

    /**
     * Private; only bind calls it, after every lookup has succeeded, so none of the eight
     * arguments is null.
     */
    private ItemHeatmapChartSmallBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout chartInfoContainer, @NonNull HeatmapView heatmapView,
            @NonNull TextView tvChartSubSecondTitle, @NonNull TextView tvChartSubTitle, @NonNull TextView tvChartTitle,
            @NonNull TextView tvChartValueSecondTitle, @NonNull TextView tvChartValueTitle) {
        this.rootView = rootView;
        this.chartInfoContainer = chartInfoContainer;
        this.heatmapView = heatmapView;
        this.tvChartSubSecondTitle = tvChartSubSecondTitle;
        this.tvChartSubTitle = tvChartSubTitle;
        this.tvChartTitle = tvChartTitle;
        this.tvChartValueSecondTitle = tvChartValueSecondTitle;
        this.tvChartValueTitle = tvChartValueTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeatmapChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeatmapChartSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root proper layout params while
        // still returning the item root for bind. A null parent with attachToParent true throws at
        // addView.
        View root = inflater.inflate(R.layout.item_heatmap_chart_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeatmapChartSmallBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Children are checked in the order chartInfoContainer, heatmapView,
        // tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle, tvChartValueSecondTitle,
        // tvChartValueTitle. When several are absent, only the first in that order is reported: a
        // layout lacking both heatmapView and tvChartTitle reports heatmapView. id always holds
        // the ID being checked when the break happens.
        missingId: {
            id = R.id.chartInfoContainer;
            ConstraintLayout chartInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (chartInfoContainer == null) {
                break missingId;
            }

            id = R.id.heatmapView;
            HeatmapView heatmapView = ViewBindings.findChildViewById(rootView, id);
            if (heatmapView == null) {
                break missingId;
            }

            id = R.id.tvChartSubSecondTitle;
            TextView tvChartSubSecondTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChartSubSecondTitle == null) {
                break missingId;
            }

            id = R.id.tvChartSubTitle;
            TextView tvChartSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChartSubTitle == null) {
                break missingId;
            }

            id = R.id.tvChartTitle;
            TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChartTitle == null) {
                break missingId;
            }

            id = R.id.tvChartValueSecondTitle;
            TextView tvChartValueSecondTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChartValueSecondTitle == null) {
                break missingId;
            }

            id = R.id.tvChartValueTitle;
            TextView tvChartValueTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChartValueTitle == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout at the layout's root; a different root type
            // throws ClassCastException.
            return new ItemHeatmapChartSmallBinding((ConstraintLayout) rootView, chartInfoContainer, heatmapView,
                    tvChartSubSecondTitle, tvChartSubTitle, tvChartTitle, tvChartValueSecondTitle, tvChartValueTitle);
        }
        // The message carries the full resource name, for example "Missing required view with ID:
        // com.garrivel.aiyiyun:id/tvChartSubTitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

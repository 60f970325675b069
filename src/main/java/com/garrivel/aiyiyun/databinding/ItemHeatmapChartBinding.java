/*
 * Inflates or binds the heatmap-chart item: a LinearLayout root holding a title TextView, a
 * HeatmapView and a second LinearLayout, each kept as a final public field. inflate optionally
 * attaches the new tree to a parent, then hands it to bind. bind resolves the three children in a
 * fixed order, heatmap first, and fails on the first one absent. Callers fill the views through
 * these fields; the class holds no other state.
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

import com.norlalor.views.HeatmapView;
import com.garrivel.aiyiyun.R;

public final class ItemHeatmapChartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HeatmapView heatmapView;

    @NonNull
    public final LinearLayout llTableContainer;

    @NonNull
    public final TextView tvChartTitle;

    private ItemHeatmapChartBinding(@NonNull LinearLayout rootView, @NonNull HeatmapView heatmapView,
            @NonNull LinearLayout llTableContainer, @NonNull TextView tvChartTitle) {
        this.rootView = rootView;
        this.heatmapView = heatmapView;
        this.llTableContainer = llTableContainer;
        this.tvChartTitle = tvChartTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeatmapChartBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes get no parent to build params from,
        // and the view is not attached; the caller must add getRoot() wherever it belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeatmapChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the item root, not the parent;
        // attaching happens afterwards only when asked. A null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.item_heatmap_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeatmapChartBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Each lookup writes its ID to id before searching, so breaking out leaves the failing ID
        // ready for the error message. Success returns from inside the block.
        missingId: {
            id = R.id.heatmapView;
            HeatmapView heatmapView = ViewBindings.findChildViewById(rootView, id);
            if (heatmapView == null) {
                break missingId;
            }

            id = R.id.llTableContainer;
            LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTableContainer == null) {
                break missingId;
            }

            id = R.id.tvChartTitle;
            TextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChartTitle == null) {
                break missingId;
            }

            // Requires the inflated root to be a LinearLayout, otherwise ClassCastException.
            return new ItemHeatmapChartBinding((LinearLayout) rootView, heatmapView, llTableContainer, tvChartTitle);
        }
        // Example: a layout without the chart view produces "Missing required view with ID:
        // com.garrivel.aiyiyun:id/heatmapView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

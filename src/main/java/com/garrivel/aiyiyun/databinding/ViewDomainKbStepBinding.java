/*
 * Binds the small view_domain_kb_step layout, a LinearLayout root with three required TextViews.
 * inflate creates the tree and passes it to bind, which can also take an existing tree. bind only
 * returns when all three views are found, and otherwise throws on the first one missing.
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

/**
 * {@code view_domain_kb_step.xml} 的 view binding（纯 ViewBinding，不带 ViewModel）。
 */
public final class ViewDomainKbStepBinding implements ViewBinding {
    /**
     * Exposed through getRoot, which is what a caller adds to a parent when it inflates without
     * attaching.
     */
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvPoint;
    @NonNull
    public final TextView tvState;

    /**
     * Private, so each instance comes from bind with all three TextViews already checked for null.
     */
    private ViewDomainKbStepBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvLabel, @NonNull TextView tvPoint, @NonNull TextView tvState) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.tvPoint = tvPoint;
        this.tvState = tvState;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDomainKbStepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDomainKbStepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the step's own root is returned; parent, when given, only supplies
        // layout params.
        View root = inflater.inflate(R.layout.view_domain_kb_step, parent, false);
        // Needs a non-null parent when attachToParent is true, because addView on null throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDomainKbStepBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run as tv_label, tv_point, tv_state; a break carries the current id to the
        // exception code after the block.
        missingId:
        {
            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) break missingId;

            id = R.id.tv_point;
            TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvPoint == null) break missingId;

            id = R.id.tv_state;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) break missingId;

            // The cast requires the layout root to be a LinearLayout, else ClassCastException.
            return new ViewDomainKbStepBinding((LinearLayout) rootView, tvLabel, tvPoint, tvState);
        }
        // Yields a name such as "com.garrivel.aiyiyun:id/tv_state" for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

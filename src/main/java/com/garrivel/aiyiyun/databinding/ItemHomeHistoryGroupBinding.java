/*
 * Binds the home history group item, whose whole layout is a single TextView. bind casts the root
 * itself rather than searching for children, so there is no missing-view path.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivel.aiyiyun.R;

public final class ItemHomeHistoryGroupBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Holds the same object as rootView, so text set through this field or through getRoot()
     * changes the one view.
     */
    @NonNull
    public final TextView tvHistoryGroup;

    private ItemHomeHistoryGroupBinding(@NonNull TextView rootView, @NonNull TextView tvHistoryGroup) {
        this.rootView = rootView;
        this.tvHistoryGroup = tvHistoryGroup;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeHistoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeHistoryGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_history_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHistoryGroupBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so without this check a binding with null fields could be
        // built; the check fails early with message "rootView" instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView tvHistoryGroup = (TextView) rootView;
        return new ItemHomeHistoryGroupBinding((TextView) rootView, tvHistoryGroup);
    }
}

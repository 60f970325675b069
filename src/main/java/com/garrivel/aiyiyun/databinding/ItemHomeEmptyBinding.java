/*
 * Wraps the home empty-state item: a LinearLayout root with an ImageView icon and TextViews for a
 * title and a description. Both creation paths pass through bind. bind resolves all three children
 * before building, so the caller gets either a complete binding or a NullPointerException naming
 * the missing ID.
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

import com.garrivel.aiyiyun.R;

public final class ItemHomeEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivEmptyIcon;

    @NonNull
    public final TextView tvEmptyDesc;

    @NonNull
    public final TextView tvEmptyTitle;

    private ItemHomeEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmptyIcon,
            @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle) {
        this.rootView = rootView;
        this.ivEmptyIcon = ivEmptyIcon;
        this.tvEmptyDesc = tvEmptyDesc;
        this.tvEmptyTitle = tvEmptyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the returned root is detached and has no parent-derived
        // layout params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return this item's root, which bind needs. Attaching
        // afterwards with a null parent would throw.
        View root = inflater.inflate(R.layout.item_home_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeEmptyBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Checks ivEmptyIcon, then tvEmptyDesc, then tvEmptyTitle. The first null breaks out with
        // id still set to that view's ID; if all are found, the method returns inside the block.
        missingId: {
            id = R.id.ivEmptyIcon;
            ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyIcon == null) {
                break missingId;
            }

            id = R.id.tvEmptyDesc;
            TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDesc == null) {
                break missingId;
            }

            id = R.id.tvEmptyTitle;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            // Requires a LinearLayout root; otherwise ClassCastException.
            return new ItemHomeEmptyBinding((LinearLayout) rootView, ivEmptyIcon, tvEmptyDesc, tvEmptyTitle);
        }
        // Example: a layout lacking the title produces "Missing required view with ID:
        // com.garrivel.aiyiyun:id/tvEmptyTitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

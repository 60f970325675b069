/*
 * Holds the views of the home drawer row item: an ImageView icon and a TextView label under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind can also wrap a row
 * inflated elsewhere, and it throws if either child ID is absent.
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

public final class ItemHomeDrawerRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRowIcon;

    @NonNull
    public final TextView tvRowLabel;

    /**
     * Private; bind calls it only after both children are found.
     */
    private ItemHomeDrawerRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRowIcon,
            @NonNull TextView tvRowLabel) {
        this.rootView = rootView;
        this.ivRowIcon = ivRowIcon;
        this.tvRowLabel = tvRowLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeDrawerRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeDrawerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the row itself rather than the parent, so bind gets the right
        // root; attaching is done separately when requested and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_home_drawer_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeDrawerRowBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Two lookups, icon first, so a row missing both views reports ivRowIcon. id keeps the
        // failing ID after the break.
        missingId: {
            id = R.id.ivRowIcon;
            ImageView ivRowIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRowIcon == null) {
                break missingId;
            }

            id = R.id.tvRowLabel;
            TextView tvRowLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvRowLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ItemHomeDrawerRowBinding((LinearLayout) rootView, ivRowIcon, tvRowLabel);
        }
        // Yields, for example, "Missing required view with ID:
        // com.garrivel.aiyiyun:id/tvRowLabel".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

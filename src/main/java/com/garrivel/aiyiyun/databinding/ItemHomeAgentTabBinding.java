/*
 * Binds the home agent-tab item: a LinearLayout root with an ImageView icon, TextViews for a label
 * and a badge, and one plain View field, vTabDot. Each inflate variant defers to bind. bind finds
 * each child by ID and throws NullPointerException naming the first one missing, so a returned
 * binding always has all four fields set.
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

public final class ItemHomeAgentTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivTabIcon;

    @NonNull
    public final TextView tvTabBadge;

    @NonNull
    public final TextView tvTabLabel;

    /**
     * Typed only as View, so bind accepts any widget carrying this ID, and callers get only View
     * methods without a cast.
     */
    @NonNull
    public final View vTabDot;

    private ItemHomeAgentTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTabIcon,
            @NonNull TextView tvTabBadge, @NonNull TextView tvTabLabel, @NonNull View vTabDot) {
        this.rootView = rootView;
        this.ivTabIcon = ivTabIcon;
        this.tvTabBadge = tvTabBadge;
        this.tvTabLabel = tvTabLabel;
        this.vTabDot = vTabDot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeAgentTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeAgentTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value the item root; the parent only lends layout
        // params until addView attaches it below.
        View root = inflater.inflate(R.layout.item_home_agent_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeAgentTabBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Lookups run in the order ivTabIcon, tvTabBadge, tvTabLabel, vTabDot. A break leaves id
        // on the one not found, which the code after the block turns into a message.
        missingId: {
            id = R.id.ivTabIcon;
            ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTabIcon == null) {
                break missingId;
            }

            id = R.id.tvTabBadge;
            TextView tvTabBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvTabBadge == null) {
                break missingId;
            }

            id = R.id.tvTabLabel;
            TextView tvTabLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTabLabel == null) {
                break missingId;
            }

            id = R.id.vTabDot;
            View vTabDot = ViewBindings.findChildViewById(rootView, id);
            if (vTabDot == null) {
                break missingId;
            }

            // Only reached once all four lookups succeed. The cast fails with ClassCastException
            // if the layout root is not a LinearLayout.
            return new ItemHomeAgentTabBinding((LinearLayout) rootView, ivTabIcon, tvTabBadge, tvTabLabel, vTabDot);
        }
        // Example: a tab layout without the dot view gives "Missing required view with ID:
        // com.garrivel.aiyiyun:id/vTabDot".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the home history card item: a LinearLayout root holding an ImageView icon and two
 * TextViews, one for meta text and one for the title. inflate builds the tree, optionally attaches
 * it, then calls bind. bind also serves trees inflated elsewhere, and it fills the fields only
 * after all three children are found. Every field is final, so the binding stays tied to the one
 * view tree it was built from.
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

public final class ItemHomeHistoryCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivHistoryIcon;

    @NonNull
    public final TextView tvHistoryItemMeta;

    @NonNull
    public final TextView tvHistoryItemTitle;

    private ItemHomeHistoryCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHistoryIcon,
            @NonNull TextView tvHistoryItemMeta, @NonNull TextView tvHistoryItemTitle) {
        this.rootView = rootView;
        this.ivHistoryIcon = ivHistoryIcon;
        this.tvHistoryItemMeta = tvHistoryItemMeta;
        this.tvHistoryItemTitle = tvHistoryItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeHistoryCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeHistoryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false so the call returns the card root rather than the parent; the parent
        // only contributes layout params unless addView runs below. attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.item_home_history_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHistoryCardBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Order is ivHistoryIcon, tvHistoryItemMeta, tvHistoryItemTitle. The first missing view
        // breaks out with its ID left in id; later views are not checked.
        missingId: {
            id = R.id.ivHistoryIcon;
            ImageView ivHistoryIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHistoryIcon == null) {
                break missingId;
            }

            id = R.id.tvHistoryItemMeta;
            TextView tvHistoryItemMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryItemMeta == null) {
                break missingId;
            }

            id = R.id.tvHistoryItemTitle;
            TextView tvHistoryItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryItemTitle == null) {
                break missingId;
            }

            // The cast needs the layout root to be a LinearLayout, otherwise ClassCastException.
            return new ItemHomeHistoryCardBinding((LinearLayout) rootView, ivHistoryIcon, tvHistoryItemMeta,
                    tvHistoryItemTitle);
        }
        // Example: a card without the meta view fails with "Missing required view with ID:
        // com.garrivel.aiyiyun:id/tvHistoryItemMeta".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

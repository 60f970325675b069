/*
 * Inflates the guide-knowledge item layout, or wraps one already inflated, and exposes its
 * LinearLayout root and three TextViews (name, meta, description) as final fields. Both inflate
 * overloads end in bind. bind looks up each child by ID in a fixed order and builds the instance
 * only after every lookup succeeds, so a returned binding never holds a null view.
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

public final class ItemGuideKnowledgeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvMeta;

    @NonNull
    public final TextView tvName;

    private ItemGuideKnowledgeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc, @NonNull TextView tvMeta,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
        this.tvMeta = tvMeta;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGuideKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGuideKnowledgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the item's own root rather than
        // the parent, which is the view bind must receive. The parent still supplies layout
        // params, and the root is added by hand below. A true flag needs a non-null parent, or
        // addView fails.
        View root = inflater.inflate(R.layout.item_guide_knowledge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGuideKnowledgeBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the ID that failed. A full pass returns from inside the block, so the code after
        // it runs only on failure.
        missingId: {
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_meta;
            TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvMeta == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemGuideKnowledgeBinding((LinearLayout) rootView, tvDesc, tvMeta, tvName);
        }
        // getResourceName gives the full resource name, so a missing description view yields
        // "Missing required view with ID: com.garrivel.aiyiyun:id/tv_desc".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

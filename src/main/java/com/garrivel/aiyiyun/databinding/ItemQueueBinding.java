/*
 * Binds the item_queue layout: a ConstraintLayout root holding a single TextView, tvQueueItem.
 * Both inflate overloads end in bind, which is also the entry point for a view inflated elsewhere.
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

import com.garrivel.aiyiyun.R;

public final class ItemQueueBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvQueueItem;

    private ItemQueueBinding(@NonNull ConstraintLayout rootView,
                             @NonNull TextView tvQueueItem) {
        this.rootView = rootView;
        this.tvQueueItem = tvQueueItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is inflated without container layout params and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches. When attachToParent is true, the view is added by hand,
        // so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_queue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQueueBinding bind(@NonNull View rootView) {
        int id = R.id.tv_queue_item;
        // Only views below rootView are searched. If the id is absent, the message carries its
        // resource name, which ends in id/tv_queue_item.
        TextView tvQueueItem = ViewBindings.findChildViewById(rootView, id);
        if (tvQueueItem == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        return new ItemQueueBinding((ConstraintLayout) rootView, tvQueueItem);
    }
}

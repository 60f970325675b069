/*
 * Binds the item_quick_follow_existing layout: a LinearLayout root with two TextViews, tvTitle and
 * tvDelete. inflate creates the tree and hands it to bind. bind finds tv_delete and then tv_title
 * by id, and throws a NullPointerException naming whichever is missing first.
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

public final class ItemQuickFollowExistingBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvTitle;

    private ItemQuickFollowExistingBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView tvDelete,
                                           @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvDelete = tvDelete;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQuickFollowExistingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuickFollowExistingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root rather than parent, which is
        // what bind expects. Adding to parent is done separately and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_quick_follow_existing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuickFollowExistingBinding bind(@NonNull View rootView) {
        int id = R.id.tv_delete;
        // The lookup covers rootView's descendants. tv_delete is checked before tv_title, so if
        // both are missing the message names tv_delete.
        TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
        if (tvDelete == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id2 = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id2);
        if (tvTitle == null) {
            String missing = rootView.getResources().getResourceName(id2);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // The constructor takes delete before title, and the cast requires a LinearLayout root.
        return new ItemQuickFollowExistingBinding((LinearLayout) rootView, tvDelete, tvTitle);
    }
}

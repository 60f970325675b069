/*
 * Binds the item_quick_log_row layout: a LinearLayout root with two TextViews, tvMessage and
 * tvTime. bind finds them under the given root, message first. inflate builds the tree before
 * delegating to bind.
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

public final class ItemQuickLogRowBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTime;

    private ItemQuickLogRowBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView tvMessage,
                                   @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQuickLogRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuickLogRowBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot false keeps the returned view the row root itself, and parent only shapes
        // its layout params. Attaching afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.item_quick_log_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuickLogRowBinding bind(@NonNull View rootView) {
        // These ids are in camel case, tvMessage and tvTime, matching the field names. An id
        // renamed in the layout makes this reference fail to compile rather than fail at runtime.
        int id = R.id.tvMessage;
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        // For an absent view, the message carries the resource name of the id. If both views are
        // missing, tvMessage is reported because it is checked first.
        if (tvMessage == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id2 = R.id.tvTime;
        TextView tvTime = ViewBindings.findChildViewById(rootView, id2);
        if (tvTime == null) {
            String missing = rootView.getResources().getResourceName(id2);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // The cast requires a LinearLayout root, and both fields are non-null at this point.
        return new ItemQuickLogRowBinding((LinearLayout) rootView, tvMessage, tvTime);
    }
}

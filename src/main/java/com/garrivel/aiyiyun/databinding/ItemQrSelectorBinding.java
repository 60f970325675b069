/*
 * Binds the item_qr_selector layout, whose LinearLayout root contains an ImageView, ivIcon, and a
 * TextView, tvName. inflate creates the views and calls bind. bind resolves both children by id
 * and either returns a binding or throws a NullPointerException naming the first id not found.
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

public final class ItemQrSelectorBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    private ItemQrSelectorBinding(@NonNull LinearLayout rootView,
                                  @NonNull ImageView ivIcon,
                                  @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQrSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQrSelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // parent only supplies layout params here. Attaching happens below and needs a non-null
        // parent if attachToParent is true.
        View view = inflater.inflate(R.layout.item_qr_selector, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemQrSelectorBinding bind(@NonNull View view) {
        // id holds the lookup in progress, so after a break it names the missing view. For
        // example, if iv_icon is found but tv_name is not, the message names tv_name.
        int id;
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(view, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }
            // Reached only when both lookups succeed, and the cast requires the root to be a
            // LinearLayout.
            return new ItemQrSelectorBinding((LinearLayout) view, ivIcon, tvName);
        }
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}

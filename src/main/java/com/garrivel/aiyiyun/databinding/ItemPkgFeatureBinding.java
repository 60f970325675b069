/*
 * Binds the item_pkg_feature layout: a LinearLayout root holding one TextView, tvFeatureText. Both
 * inflate overloads build the view tree and pass it to bind, which can also take a view inflated
 * elsewhere.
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

public final class ItemPkgFeatureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvFeatureText;

    private ItemPkgFeatureBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView tvFeatureText) {
        this.rootView = rootView;
        this.tvFeatureText = tvFeatureText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPkgFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPkgFeatureBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root rather than parent. Attaching
        // is done on the next line, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.item_pkg_feature, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemPkgFeatureBinding bind(@NonNull View rootView) {
        int id = R.id.tvFeatureText;
        // Searches rootView's descendants. A null result means the layout lacks this id, and the
        // exception reports it by its resource name.
        TextView tvFeatureText = ViewBindings.findChildViewById(rootView, id);
        if (tvFeatureText == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // The cast requires the layout's root to be a LinearLayout.
        return new ItemPkgFeatureBinding((LinearLayout) rootView, tvFeatureText);
    }
}

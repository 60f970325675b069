/*
 * Binds the layout_disease_db_nav layout. inflate builds the view tree and passes it to bind,
 * which looks up the btn_back and tv_title children by ID beneath a ConstraintLayout root. The
 * binding is created only when both are found; otherwise bind throws, naming the first missing
 * one.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * @noinspection unused
 */
public final class LayoutDiseaseDbNavBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a LinearLayout; a btn_back child of another view class fails the assignment in
     * bind with a ClassCastException.
     */
    @NonNull
    public final LinearLayout btnBack;

    @NonNull
    public final TextView tvTitle;

    private LayoutDiseaseDbNavBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnBack,
                                      @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDiseaseDbNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDiseaseDbNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Nothing is attached during inflation; any attachment goes through addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_disease_db_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDiseaseDbNavBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block and is reported by its resource name.
        int id;
        missingId:
        {
            // Lookups run in this order. With btn_back present and tv_title absent, id holds
            // R.id.tv_title when the block is left, so the message names tv_title.
            id = R.id.btn_back;
            LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new LayoutDiseaseDbNavBinding((ConstraintLayout) rootView, btnBack, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

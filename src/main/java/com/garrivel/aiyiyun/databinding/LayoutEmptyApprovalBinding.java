/*
 * Wraps the layout_empty_approval layout, which exposes no child views, so the binding holds only
 * its LinearLayout root and bind performs no ID lookups.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivel.aiyiyun.R;

/**
 * @noinspection unused
 */
public final class LayoutEmptyApprovalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutEmptyApprovalBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyApprovalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_ attributes on the root are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyApprovalBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent as true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_empty_approval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmptyApprovalBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast below and be stored.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout fails this cast.
        return new LayoutEmptyApprovalBinding((LinearLayout) rootView);
    }
}

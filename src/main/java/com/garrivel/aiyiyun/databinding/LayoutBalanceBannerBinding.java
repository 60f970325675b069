/*
 * Binds the layout_balance_banner layout, whose only exposed view is its LinearLayout root, so
 * bind checks nothing below the root and just wraps it.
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
public final class LayoutBalanceBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same view object as rootView, because the banner is the layout's root.
     */
    @NonNull
    public final LinearLayout balanceBanner;

    private LayoutBalanceBannerBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout balanceBanner) {
        this.rootView = rootView;
        this.balanceBanner = balanceBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBalanceBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBalanceBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the addView below needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_balance_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBalanceBannerBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass both casts below and be stored as the root and
        // the banner.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout balanceBanner = (LinearLayout) rootView;

        return new LayoutBalanceBannerBinding((LinearLayout) rootView, balanceBanner);
    }
}

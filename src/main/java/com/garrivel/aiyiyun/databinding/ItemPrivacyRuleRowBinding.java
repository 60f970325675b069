/*
 * Holds typed references to the four text views and the divider of one privacy-rule row, so
 * callers read public fields instead of calling findViewById again. Both inflate overloads create
 * the view tree and pass it to bind, which finds each child by ID and throws if any is absent;
 * bind can also be called directly on a view inflated elsewhere. The fields are final and set
 * once, all pointing into the single tree rooted at getRoot.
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

/**
 * ViewBinding for item_privacy_rule_row — 隐私规则行。
 */
public final class ItemPrivacyRuleRowBinding implements ViewBinding {
    /**
     * Private because getRoot exposes it through the ViewBinding contract; bind fills it by
     * casting the supplied view, so a root that is not a LinearLayout fails with
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPrivacyDesc;
    @NonNull
    public final TextView tvPrivacyDimension;
    @NonNull
    public final TextView tvPrivacyRule;
    @NonNull
    public final TextView tvPrivacySample;
    @NonNull
    public final View vPrivacyDivider;

    /**
     * Private so instances come only from bind, after every child has been found; the four
     * TextView parameters share one type, so swapping two of them still compiles.
     */
    private ItemPrivacyRuleRowBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextView tvPrivacyDesc,
                                      @NonNull TextView tvPrivacyDimension,
                                      @NonNull TextView tvPrivacyRule,
                                      @NonNull TextView tvPrivacySample,
                                      @NonNull View vPrivacyDivider) {
        this.rootView = rootView;
        this.tvPrivacyDesc = tvPrivacyDesc;
        this.tvPrivacyDimension = tvPrivacyDimension;
        this.tvPrivacyRule = tvPrivacyRule;
        this.tvPrivacySample = tvPrivacySample;
        this.vPrivacyDivider = vPrivacyDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrivacyRuleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrivacyRuleRowBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, and addView below does that
        // instead, while parent still supplies layout params; with attachToParent true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_privacy_rule_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrivacyRuleRowBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID before its lookup, so a break leaves id naming the first absent
        // view; if tv_privacy_rule is missing, the first two lookups succeed, id holds
        // tv_privacy_rule, and only that name is reported.
        missingId: {
            id = R.id.tv_privacy_desc;
            TextView tvPrivacyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDesc == null) {
                break missingId;
            }

            id = R.id.tv_privacy_dimension;
            TextView tvPrivacyDimension = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDimension == null) {
                break missingId;
            }

            id = R.id.tv_privacy_rule;
            TextView tvPrivacyRule = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyRule == null) {
                break missingId;
            }

            id = R.id.tv_privacy_sample;
            TextView tvPrivacySample = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacySample == null) {
                break missingId;
            }

            id = R.id.v_privacy_divider;
            View vPrivacyDivider = ViewBindings.findChildViewById(rootView, id);
            if (vPrivacyDivider == null) {
                break missingId;
            }

            return new ItemPrivacyRuleRowBinding((LinearLayout) rootView, tvPrivacyDesc, tvPrivacyDimension,
                    tvPrivacyRule, tvPrivacySample, vPrivacyDivider);
        }
        // Reached only through a break, since a complete run returns inside the block;
        // getResourceName turns the numeric ID into its package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

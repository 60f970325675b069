/*
 * Binds the auto-renew rules popup by resolving btnRulesOk, tvRulesBody and tvRulesCurrent by ID
 * under a LinearLayout root. The inflate overloads build the tree and delegate to bind. bind
 * checks the three views in order, throws NullPointerException naming the first one it cannot
 * find, and otherwise returns a holder whose final fields point into that tree.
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
 * ViewBinding for popup_auto_renew_rules.xml — 自动续费规则说明弹窗。
 */
public final class PopupAutoRenewRulesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnRulesOk;
    @NonNull
    public final TextView tvRulesBody;
    @NonNull
    public final TextView tvRulesCurrent;

    /**
     * Private so instances come only from bind; the three TextView parameters share one type, so
     * their order must match the call in bind exactly.
     */
    private PopupAutoRenewRulesBinding(@NonNull LinearLayout rootView,
                                       @NonNull TextView btnRulesOk,
                                       @NonNull TextView tvRulesBody,
                                       @NonNull TextView tvRulesCurrent) {
        this.rootView = rootView;
        this.btnRulesOk = btnRulesOk;
        this.tvRulesBody = tvRulesBody;
        this.tvRulesCurrent = tvRulesCurrent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupAutoRenewRulesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupAutoRenewRulesBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater; when attachToParent is true, addView
        // attaches it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.popup_auto_renew_rules, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupAutoRenewRulesBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the missing view; if
        // tvRulesBody alone is absent, btnRulesOk resolves and tvRulesBody is reported.
        missingId: {
            id = R.id.btnRulesOk;
            TextView btnRulesOk = ViewBindings.findChildViewById(rootView, id);
            if (btnRulesOk == null) {
                break missingId;
            }

            id = R.id.tvRulesBody;
            TextView tvRulesBody = ViewBindings.findChildViewById(rootView, id);
            if (tvRulesBody == null) {
                break missingId;
            }

            id = R.id.tvRulesCurrent;
            TextView tvRulesCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvRulesCurrent == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // LinearLayout, even when all three children were found.
            return new PopupAutoRenewRulesBinding((LinearLayout) rootView, btnRulesOk, tvRulesBody, tvRulesCurrent);
        }
        // Reached only through a break; getResourceName turns the stored ID into its
        // package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

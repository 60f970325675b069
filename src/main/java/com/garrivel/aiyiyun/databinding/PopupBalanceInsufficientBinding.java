/*
 * Inflates the popup_balance_insufficient layout and keeps typed references to its FrameLayout
 * root and six child views, two ImageViews and four TextViews. Both inflate overloads end in bind,
 * and bind calls the private constructor only once every view has been found. Because of that,
 * every instance holds a complete set of non-null views. The public final fields are assigned
 * once, so they keep pointing at the same views for the life of the binding.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupBalanceInsufficientBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBalanceClose;

    @NonNull
    public final ImageView ivBalanceIcon;

    @NonNull
    public final TextView tvBalanceMessage;

    @NonNull
    public final TextView tvBalancePackage;

    @NonNull
    public final TextView tvBalanceRecharge;

    @NonNull
    public final TextView tvBalanceTitle;

    private PopupBalanceInsufficientBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView btnBalanceClose, @NonNull ImageView ivBalanceIcon,
            @NonNull TextView tvBalanceMessage, @NonNull TextView tvBalancePackage,
            @NonNull TextView tvBalanceRecharge, @NonNull TextView tvBalanceTitle) {
        this.rootView = rootView;
        this.btnBalanceClose = btnBalanceClose;
        this.ivBalanceIcon = ivBalanceIcon;
        this.tvBalanceMessage = tvBalanceMessage;
        this.tvBalancePackage = tvBalancePackage;
        this.tvBalanceRecharge = tvBalanceRecharge;
        this.tvBalanceTitle = tvBalanceTitle;
    }

    /**
     * Narrows the View type that ViewBinding declares for the root to FrameLayout, so callers need
     * no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupBalanceInsufficientBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupBalanceInsufficientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Passing parent still lets the inflater build layout
        // params that fit that container, and attaching is done by hand below. If attachToParent
        // is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.popup_balance_insufficient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupBalanceInsufficientBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the id of the first view that
        // is absent. For example, if iv_balance_icon is missing, id is R.id.iv_balance_icon when
        // the break fires, and the four TextViews are never looked up.
        missingId: {
            id = R.id.btn_balance_close;
            ImageView btnBalanceClose = ViewBindings.findChildViewById(rootView, id);
            if (btnBalanceClose == null) {
                break missingId;
            }

            id = R.id.iv_balance_icon;
            ImageView ivBalanceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivBalanceIcon == null) {
                break missingId;
            }

            id = R.id.tv_balance_message;
            TextView tvBalanceMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvBalanceMessage == null) {
                break missingId;
            }

            id = R.id.tv_balance_package;
            TextView tvBalancePackage = ViewBindings.findChildViewById(rootView, id);
            if (tvBalancePackage == null) {
                break missingId;
            }

            id = R.id.tv_balance_recharge;
            TextView tvBalanceRecharge = ViewBindings.findChildViewById(rootView, id);
            if (tvBalanceRecharge == null) {
                break missingId;
            }

            id = R.id.tv_balance_title;
            TextView tvBalanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBalanceTitle == null) {
                break missingId;
            }

            // If the view passed in is not a FrameLayout, this cast throws a ClassCastException
            // even when all six children were found.
            return new PopupBalanceInsufficientBinding((FrameLayout) rootView, btnBalanceClose,
                    ivBalanceIcon, tvBalanceMessage, tvBalancePackage, tvBalanceRecharge,
                    tvBalanceTitle);
        }
        // Converts the numeric id left by the break into its full resource name, so the exception
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

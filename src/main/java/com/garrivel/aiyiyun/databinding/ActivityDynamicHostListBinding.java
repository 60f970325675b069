/*
 * Binds the activity_dynamic_host_list layout: a ConstraintLayout root holding a buy button, a
 * nested navigation bar binding, a SmartRefreshLayout, a RecyclerView and an empty-state TextView.
 * inflate builds the tree and passes its root to bind. bind looks up the five required ids in
 * order and either returns the filled binding or throws a NullPointerException that names the
 * first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDynamicHostListBinding implements ViewBinding {

    @NonNull private final ConstraintLayout rootView;
    @NonNull public final TextView btnBuy;

    /**
     * Holds the nested binding made from the navigation_bar view, not the view itself.
     */
    @NonNull public final LayoutNavigationBarBinding navigationBar;

    @NonNull public final SmartRefreshLayout refreshLayout;

    @NonNull public final RecyclerView rvInstances;

    @NonNull public final TextView tvEmpty;

    private ActivityDynamicHostListBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull TextView btnBuy,
                                           @NonNull LayoutNavigationBarBinding navigationBar,
                                           @NonNull SmartRefreshLayout refreshLayout,
                                           @NonNull RecyclerView rvInstances,
                                           @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
        this.navigationBar = navigationBar;
        this.refreshLayout = refreshLayout;
        this.rvInstances = rvInstances;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDynamicHostListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDynamicHostListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, because attachToRoot is false, and addView does
        // the attaching. This keeps the value passed to bind the inflated root. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_dynamic_host_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDynamicHostListBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so after a break the throw reports the first
        // missing id. For example, if btn_buy is found but navigation_bar is not, the message
        // names navigation_bar.
        int id;
        missingId: {
            id = R.id.btn_buy;
            TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The nested bind runs before refresh_layout is checked, so any exception it raises
            // surfaces first.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_instances;
            RecyclerView rvInstances = ViewBindings.findChildViewById(rootView, id);
            if (rvInstances == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all five lookups succeed. A root of
            // another type fails here with a ClassCastException.
            return new ActivityDynamicHostListBinding((ConstraintLayout) rootView, btnBuy,
                    binding_navigationBar, refreshLayout, rvInstances, tvEmpty);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

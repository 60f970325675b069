/*
 * Gives typed, non-null access to the views of the activity_subscription_list layout: two
 * TextViews, a LinearLayout, a RecyclerView, a SmartRefreshLayout, and an included navigation bar
 * wrapped in its own binding. The inflate overloads build the layout and pass it to bind, and bind
 * can also be called on an existing tree. bind looks up all six required IDs in a fixed order and
 * throws a NullPointerException naming the first one it cannot find, so a returned instance has
 * every field set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySubscriptionListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnNew;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * tvBanner is checked last in bind, so a layout missing both it and an earlier view such as
     * btnNew reports only btnNew.
     */
    @NonNull
    public final TextView tvBanner;

    private ActivitySubscriptionListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnNew, @NonNull LinearLayout llEmpty,
            @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView tvBanner) {
        this.rootView = rootView;
        this.btnNew = btnNew;
        this.llEmpty = llEmpty;
        this.navigationBar = navigationBar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvBanner = tvBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout parameters but attachToRoot stays false; attaching is done by
        // the explicit addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_subscription_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so a break leaves it on the missing ID; with btnNew and
        // llEmpty present but the navigation bar absent, the search stops there, the bar's binding
        // is never built, and the message names navigation_bar.
        missingId: {
            id = R.id.btnNew;
            TextView btnNew = ViewBindings.findChildViewById(rootView, id);
            if (btnNew == null) {
                break missingId;
            }

            id = R.id.llEmpty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tvBanner;
            TextView tvBanner = ViewBindings.findChildViewById(rootView, id);
            if (tvBanner == null) {
                break missingId;
            }

            // Only reached when all six views were found; the cast to LinearLayout can still fail
            // if the layout root is another view type.
            return new ActivitySubscriptionListBinding((LinearLayout) rootView, btnNew, llEmpty,
                    binding_navigationBar, recyclerView, refreshLayout, tvBanner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

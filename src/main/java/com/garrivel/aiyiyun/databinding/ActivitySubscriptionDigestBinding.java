/*
 * Gives typed, non-null access to the views of the activity_subscription_digest layout: a
 * SmartRefreshLayout, a RecyclerView, a TextView, a LinearLayout, and an included navigation bar
 * wrapped in its own binding. The inflate overloads build the layout and always finish in bind,
 * and bind can also be called on a tree the caller already holds. bind looks up each child by ID
 * in a fixed order. It either returns an instance with every field set or throws a
 * NullPointerException naming the first ID it could not find.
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

public final class ActivitySubscriptionDigestBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot, which narrows the return type from View to
     * LinearLayout. bind casts the root only after every child lookup succeeds, so a root of
     * another type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnManageEmpty;

    @NonNull
    public final LinearLayout llEmpty;

    /**
     * Holds the binding built from the included navigation bar view rather than the bare view.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private ActivitySubscriptionDigestBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnManageEmpty, @NonNull LinearLayout llEmpty,
            @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.btnManageEmpty = btnManageEmpty;
        this.llEmpty = llEmpty;
        this.navigationBar = navigationBar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionDigestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, because parent.addView is called on it;
     * the one-argument overload passes null and false, so it never attaches.
     */
    @NonNull
    public static ActivitySubscriptionDigestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater give the root layout
        // parameters that suit that parent, while attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.activity_subscription_digest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionDigestBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id on the first
        // missing ID; if btnManageEmpty is found but llEmpty is not, later IDs are never checked
        // and the message ends with the resource name of llEmpty.
        missingId: {
            id = R.id.btnManageEmpty;
            TextView btnManageEmpty = ViewBindings.findChildViewById(rootView, id);
            if (btnManageEmpty == null) {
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

            return new ActivitySubscriptionDigestBinding((LinearLayout) rootView, btnManageEmpty,
                    llEmpty, binding_navigationBar, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

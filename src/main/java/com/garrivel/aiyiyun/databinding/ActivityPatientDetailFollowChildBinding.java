/*
 * Binds the views of the activity_patient_detail_follow_child layout: a floating tab bar, an
 * included header, an included navigation bar and a RecyclerView. Either inflate overload produces
 * a detached root and passes it to bind. bind checks the four ids in a fixed order and wraps both
 * included layouts in their own bindings. It then returns the instance or throws for the first id
 * that is missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

/**
 * Created only by bind through the private constructor, so every field is non-null once an
 * instance exists.
 */
public final class ActivityPatientDetailFollowChildBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FlexibleFloatingTabBar floatingTabBar;

    @NonNull
    public final ItemNormalSupportHeadBinding headerView;

    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    /**
     * The RecyclerView found under R.id.rv.
     */
    @NonNull
    public final RecyclerView rv;

    private ActivityPatientDetailFollowChildBinding(@NonNull ConstraintLayout rootView,
            @NonNull FlexibleFloatingTabBar floatingTabBar,
            @NonNull ItemNormalSupportHeadBinding headerView,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.floatingTabBar = floatingTabBar;
        this.headerView = headerView;
        this.navigationBar = navigationBar;
        this.rv = rv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPatientDetailFollowChildBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPatientDetailFollowChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root, which bind needs; the
        // addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_patient_detail_follow_child, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPatientDetailFollowChildBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // If several ids are absent, only the first in this order is reported; with floatingTabBar
        // and rv both missing, the message names floatingTabBar.
        missingId: {
            id = R.id.floatingTabBar;
            FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
            if (floatingTabBar == null) {
                break missingId;
            }

            id = R.id.headerView;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // The header's own bind can throw for views missing inside the included layout, before
            // navigation_bar is looked up.
            ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ActivityPatientDetailFollowChildBinding((ConstraintLayout) rootView,
                    floatingTabBar, binding_headerView, binding_navigationBar, rv);
        }
        // id holds the lookup that failed, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps layout_home_agent_tabbar, whose root is a HomeAgentTabBar with no child views exposed, so
 * bind only checks the root for null and casts it.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norlalor.app.home.views.HomeAgentTabBar;
import com.garrivel.aiyiyun.R;

/**
 * @noinspection unused
 */
public final class LayoutHomeAgentTabbarBinding implements ViewBinding {
    /**
     * Held with its concrete HomeAgentTabBar type, so getRoot returns it without a cast at the
     * call site.
     */
    @NonNull
    private final HomeAgentTabBar rootView;

    private LayoutHomeAgentTabbarBinding(@NonNull HomeAgentTabBar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public HomeAgentTabBar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeAgentTabbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeAgentTabbarBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToParent set to true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.layout_home_agent_tabbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeAgentTabbarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Fails with a ClassCastException if the layout's root is not a HomeAgentTabBar.
        return new LayoutHomeAgentTabbarBinding((HomeAgentTabBar) rootView);
    }
}

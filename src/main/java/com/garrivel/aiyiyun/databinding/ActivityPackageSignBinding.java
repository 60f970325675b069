/*
 * Binds a layout that holds an included navigation bar and a WebView, so callers get typed
 * references instead of looking views up by ID. Either `inflate` overload builds the view tree and
 * hands its root to `bind`. `bind` looks up each required child in turn and either returns the
 * finished binding or throws for the first child it cannot find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 方案签署页绑定类
 */
public final class ActivityPackageSignBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by `getRoot`; `bind` casts it to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed binding for the included navigation bar, built by handing the found view to
     * `LayoutNavigationBarBinding.bind`.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;
    @NonNull
    public final WebView webview;

    private ActivityPackageSignBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull WebView webview) {
        this.rootView = rootView;
        this.navigationBar = navigationBar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPackageSignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPackageSignBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand afterwards, so
        // `parent` must be non-null whenever `attachToParent` is true.
        View root = inflater.inflate(R.layout.activity_package_sign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityPackageSignBinding.bind(root);
    }

    @NonNull
    public static ActivityPackageSignBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with `id` still holding the ID that
        // failed, which the code after the block turns into the exception message.
        missingId:
        {
            id = R.id.navigation_bar;
            View navigationBarView = ViewBindings.findChildViewById(rootView, id);
            LayoutNavigationBarBinding navigationBar;
            if (navigationBarView != null) {
                navigationBar = LayoutNavigationBarBinding.bind(navigationBarView);
            } else {
                break missingId;
            }

            id = R.id.webview;
            View webviewView = ViewBindings.findChildViewById(rootView, id);
            // A view found under this ID that is not a WebView makes the cast throw
            // ClassCastException, not the missing-view exception.
            WebView webview = webviewView != null ? (WebView) webviewView : null;
            if (webview == null) {
                break missingId;
            }

            return new ActivityPackageSignBinding((LinearLayout) rootView, navigationBar, webview);
        }
        // Converts the numeric ID that failed into its resource name, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_patient_baseline_info layout to typed fields so callers can
 * reach them without separate lookups. Both inflate overloads end in bind, and a caller holding an
 * already inflated root can call bind directly. bind resolves every required id under the root and
 * wraps the two included layouts in their own binding classes. It then either returns a fully
 * populated instance or throws, naming the first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

/**
 * The constructor is private, so bind is the only way to create an instance; that keeps every
 * public field set exactly once and non-null.
 */
public final class ActivityPatientBaselineInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnScan1;

    @NonNull
    public final FlexibleFloatingTabBar floatingTabBar;

    /**
     * This is a nested binding, not a raw view: bind passes the view found under R.id.headerView
     * through ItemNormalSupportHeadBinding.bind and stores the result.
     */
    @NonNull
    public final ItemNormalSupportHeadBinding headerView;

    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final RecyclerView rvPatientBaseline;

    @NonNull
    public final ImageView scanIcon;

    @NonNull
    public final TextView scanText;

    private ActivityPatientBaselineInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnScan1, @NonNull FlexibleFloatingTabBar floatingTabBar,
            @NonNull ItemNormalSupportHeadBinding headerView,
            @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull RecyclerView rvPatientBaseline, @NonNull ImageView scanIcon,
            @NonNull TextView scanText) {
        this.rootView = rootView;
        this.btnScan1 = btnScan1;
        this.floatingTabBar = floatingTabBar;
        this.headerView = headerView;
        this.navigationBar = navigationBar;
        this.rvPatientBaseline = rvPatientBaseline;
        this.scanIcon = scanIcon;
        this.scanText = scanText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPatientBaselineInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the returned root is not part of any hierarchy until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPatientBaselineInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params can be resolved, and false is
        // always passed here. Attaching inside inflate would make it return the parent, so bind
        // would search the wrong view; attaching is left to the addView below.
        View root = inflater.inflate(R.layout.activity_patient_baseline_info, parent, false);
        // Passing attachToParent true also requires a non-null parent, because addView is called
        // on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPatientBaselineInfoBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run in a fixed order and stop at the first miss. If both scan_icon and scan_text
        // were absent, only scan_icon would be reported, because its check comes first.
        missingId: {
            id = R.id.btn_scan1;
            ConstraintLayout btnScan1 = ViewBindings.findChildViewById(rootView, id);
            if (btnScan1 == null) {
                break missingId;
            }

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
            // Binding the included header can throw on its own if that layout lacks one of its
            // required views, before navigation_bar is checked.
            ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.rv_patient_baseline;
            RecyclerView rvPatientBaseline = ViewBindings.findChildViewById(rootView, id);
            if (rvPatientBaseline == null) {
                break missingId;
            }

            id = R.id.scan_icon;
            ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
            if (scanIcon == null) {
                break missingId;
            }

            id = R.id.scan_text;
            TextView scanText = ViewBindings.findChildViewById(rootView, id);
            if (scanText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // fails here even after every lookup has succeeded.
            return new ActivityPatientBaselineInfoBinding((ConstraintLayout) rootView, btnScan1,
                    floatingTabBar, binding_headerView, binding_navigationBar, rvPatientBaseline,
                    scanIcon, scanText);
        }
        // This line is reached only through a break, so id still holds the missing resource id,
        // and getResourceName turns it into a readable package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

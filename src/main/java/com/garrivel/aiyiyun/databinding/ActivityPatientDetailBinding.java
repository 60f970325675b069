/*
 * Binds the views of the activity_patient_detail layout to typed fields. The inflate overloads
 * create the layout's root and hand it to bind. bind finds seven required views under that root,
 * wraps the included navigation bar in its own binding, and either builds the instance or throws
 * for the first id it cannot find. After construction the fields never change, so one binding can
 * serve the whole lifetime of its view tree.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances come only from bind, through the private constructor, so each field refers to a view
 * that was confirmed present.
 */
public final class ActivityPatientDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final ImageView ivPhoneCall;

    @NonNull
    public final ImageView ivScan;

    @NonNull
    public final ConstraintLayout lyBottomFloat;

    /**
     * Holds a nested LayoutNavigationBarBinding built from the view found under
     * R.id.navigation_bar, not the view itself; its children are reached through this object.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvPatientDetail;

    private ActivityPatientDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnMore, @NonNull ImageView ivPhoneCall, @NonNull ImageView ivScan,
            @NonNull ConstraintLayout lyBottomFloat, @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvPatientDetail) {
        this.rootView = rootView;
        this.btnMore = btnMore;
        this.ivPhoneCall = ivPhoneCall;
        this.ivScan = ivScan;
        this.lyBottomFloat = lyBottomFloat;
        this.navigationBar = navigationBar;
        this.refreshLayout = refreshLayout;
        this.rvPatientDetail = rvPatientDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller owns placing the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never done by the inflater here. That way inflate returns the layout's own
        // root rather than the parent, and bind searches the correct tree.
        View root = inflater.inflate(R.layout.activity_patient_detail, parent, false);
        // A true attachToParent must come with a non-null parent, because addView is called on it
        // unconditionally.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPatientDetailBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Checks stop at the first absent view. For example, with btn_more and iv_scan both
        // absent, the exception names btn_more, since its lookup runs earlier.
        missingId: {
            id = R.id.btn_more;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.iv_phone_call;
            ImageView ivPhoneCall = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoneCall == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.ly_bottom_float;
            ConstraintLayout lyBottomFloat = ViewBindings.findChildViewById(rootView, id);
            if (lyBottomFloat == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The nested bind can throw by itself if the navigation bar layout is missing one of
            // its own views, so a failure may name an id from that layout.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_patient_detail;
            RecyclerView rvPatientDetail = ViewBindings.findChildViewById(rootView, id);
            if (rvPatientDetail == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a layout whose root has another type fails
            // here with a ClassCastException.
            return new ActivityPatientDetailBinding((ConstraintLayout) rootView, btnMore,
                    ivPhoneCall, ivScan, lyBottomFloat, binding_navigationBar, refreshLayout,
                    rvPatientDetail);
        }
        // Only a break reaches this line, so id still holds the failing resource id; its resource
        // name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

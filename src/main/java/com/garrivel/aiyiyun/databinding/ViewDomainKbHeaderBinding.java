/*
 * Binds the view_domain_kb_header layout, rooted in a LinearLayout, to eight required child views:
 * one LinearLayout and seven TextViews. inflate creates the tree and hands it to bind, which can
 * also take a tree inflated elsewhere; bind checks each id in turn and builds the object only when
 * all are present. The resulting references are final, so each binding belongs to exactly one
 * inflated header.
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
 * {@code view_domain_kb_header.xml} 的 view binding（纯 ViewBinding，不带 ViewModel）。
 */
public final class ViewDomainKbHeaderBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts it from View to LinearLayout, which fails with
     * ClassCastException if the layout root has another type.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llSteps;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvLogEmpty;
    @NonNull
    public final TextView tvLogLive;
    @NonNull
    public final TextView tvModuleName;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvSub;

    private ViewDomainKbHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llSteps, @NonNull TextView tvAction,
            @NonNull TextView tvLogEmpty, @NonNull TextView tvLogLive,
            @NonNull TextView tvModuleName, @NonNull TextView tvRefresh,
            @NonNull TextView tvStatus, @NonNull TextView tvSub) {
        this.rootView = rootView;
        this.llSteps = llSteps;
        this.tvAction = tvAction;
        this.tvLogEmpty = tvLogEmpty;
        this.tvLogLive = tvLogLive;
        this.tvModuleName = tvModuleName;
        this.tvRefresh = tvRefresh;
        this.tvStatus = tvStatus;
        this.tvSub = tvSub;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attach, leaving the caller to add getRoot() to a container.
     */
    @NonNull
    public static ViewDomainKbHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDomainKbHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false here is deliberate even when attaching: inflate with true would return the
        // parent, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.view_domain_kb_header, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDomainKbHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes id first, so after any break id names the missing view, and the
        // first absent view in this order is the one reported.
        missingId:
        {
            id = R.id.ll_steps;
            LinearLayout llSteps = ViewBindings.findChildViewById(rootView, id);
            if (llSteps == null) break missingId;

            id = R.id.tv_action;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) break missingId;

            id = R.id.tv_log_empty;
            TextView tvLogEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvLogEmpty == null) break missingId;

            id = R.id.tv_log_live;
            TextView tvLogLive = ViewBindings.findChildViewById(rootView, id);
            if (tvLogLive == null) break missingId;

            id = R.id.tv_module_name;
            TextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
            if (tvModuleName == null) break missingId;

            id = R.id.tv_refresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) break missingId;

            // R.id.tv_status is also looked up by ViewDocDetailHeaderBinding; the search is
            // limited to this rootView's descendants, so the shared id does not make the two
            // layouts clash.
            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) break missingId;

            id = R.id.tv_sub;
            TextView tvSub = ViewBindings.findChildViewById(rootView, id);
            if (tvSub == null) break missingId;

            return new ViewDomainKbHeaderBinding((LinearLayout) rootView, llSteps, tvAction,
                    tvLogEmpty, tvLogLive, tvModuleName, tvRefresh, tvStatus, tvSub);
        }
        // Resolves the id to a name like "com.garrivel.aiyiyun:id/tv_sub" for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

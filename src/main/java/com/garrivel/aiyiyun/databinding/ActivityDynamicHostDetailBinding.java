/*
 * Holds typed references to the 29 required child views of the activity_dynamic_host_detail
 * layout, plus its ConstraintLayout root. inflate builds the view tree from that layout and hands
 * the root to bind. bind fetches each child by id in a fixed order and passes the results to the
 * private constructor. If any id finds no view, bind throws a NullPointerException that names that
 * id, so a binding never exists with only some fields set. The navigation_bar child is wrapped in
 * its own LayoutNavigationBarBinding instead of being kept as a bare View.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.dynamicHost.view.DhInfoRow;
import com.norlalor.dynamicHost.view.DhMetricBar;
import com.garrivel.aiyiyun.R;

/**
 * Instances come only from bind, because the constructor is private, and every reference they hold
 * is final. Once a binding is built, it keeps pointing at the same view objects for its whole
 * life.
 */
public final class ActivityDynamicHostDetailBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
     * than as a plain View.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final DhMetricBar barCpu;
    @NonNull public final DhMetricBar barDisk;
    @NonNull public final DhMetricBar barMemory;
    @NonNull public final TextView btnCopyAccount;
    @NonNull public final TextView btnCopyPassword;
    @NonNull public final TextView btnCredentials;
    @NonNull public final TextView btnRenew;
    @NonNull public final TextView btnStart;
    @NonNull public final TextView btnStop;
    @NonNull public final LinearLayout cardCredentials;
    @NonNull public final LinearLayout cardFacts;
    @NonNull public final LinearLayout cardMetrics;
    @NonNull public final LinearLayout layoutAccount;
    @NonNull public final LinearLayout layoutActions;
    @NonNull public final LinearLayout layoutCountdown;
    @NonNull public final LinearLayout layoutPassword;
    /**
     * Holds the nested binding built from the navigation_bar view, not the view itself, so callers
     * reach that included layout's children through this object.
     */
    @NonNull public final LayoutNavigationBarBinding navigationBar;
    @NonNull public final DhInfoRow rowCost;
    @NonNull public final DhInfoRow rowError;
    @NonNull public final DhInfoRow rowExpire;
    @NonNull public final DhInfoRow rowIp;
    @NonNull public final DhInfoRow rowOrder;
    @NonNull public final TextView tvAccount;
    @NonNull public final TextView tvCountdown;
    @NonNull public final TextView tvCreatingHint;
    @NonNull public final TextView tvGpuTitle;
    @NonNull public final TextView tvPassword;
    @NonNull public final TextView tvSpec;
    @NonNull public final TextView tvStatus;

    /**
     * Most parameters share a type: nine TextViews, seven LinearLayouts, five DhInfoRows and three
     * DhMetricBars. Swapping two of them, here or in the call at the end of bind, still compiles
     * but wires fields to the wrong views. Keep the argument order identical in both places.
     */
    private ActivityDynamicHostDetailBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull DhMetricBar barCpu,
                                             @NonNull DhMetricBar barDisk,
                                             @NonNull DhMetricBar barMemory,
                                             @NonNull TextView btnCopyAccount,
                                             @NonNull TextView btnCopyPassword,
                                             @NonNull TextView btnCredentials,
                                             @NonNull TextView btnRenew,
                                             @NonNull TextView btnStart,
                                             @NonNull TextView btnStop,
                                             @NonNull LinearLayout cardCredentials,
                                             @NonNull LinearLayout cardFacts,
                                             @NonNull LinearLayout cardMetrics,
                                             @NonNull LinearLayout layoutAccount,
                                             @NonNull LinearLayout layoutActions,
                                             @NonNull LinearLayout layoutCountdown,
                                             @NonNull LinearLayout layoutPassword,
                                             @NonNull LayoutNavigationBarBinding navigationBar,
                                             @NonNull DhInfoRow rowCost,
                                             @NonNull DhInfoRow rowError,
                                             @NonNull DhInfoRow rowExpire,
                                             @NonNull DhInfoRow rowIp,
                                             @NonNull DhInfoRow rowOrder,
                                             @NonNull TextView tvAccount,
                                             @NonNull TextView tvCountdown,
                                             @NonNull TextView tvCreatingHint,
                                             @NonNull TextView tvGpuTitle,
                                             @NonNull TextView tvPassword,
                                             @NonNull TextView tvSpec,
                                             @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.barCpu = barCpu;
        this.barDisk = barDisk;
        this.barMemory = barMemory;
        this.btnCopyAccount = btnCopyAccount;
        this.btnCopyPassword = btnCopyPassword;
        this.btnCredentials = btnCredentials;
        this.btnRenew = btnRenew;
        this.btnStart = btnStart;
        this.btnStop = btnStop;
        this.cardCredentials = cardCredentials;
        this.cardFacts = cardFacts;
        this.cardMetrics = cardMetrics;
        this.layoutAccount = layoutAccount;
        this.layoutActions = layoutActions;
        this.layoutCountdown = layoutCountdown;
        this.layoutPassword = layoutPassword;
        this.navigationBar = navigationBar;
        this.rowCost = rowCost;
        this.rowError = rowError;
        this.rowExpire = rowExpire;
        this.rowIp = rowIp;
        this.rowOrder = rowOrder;
        this.tvAccount = tvAccount;
        this.tvCountdown = tvCountdown;
        this.tvCreatingHint = tvCreatingHint;
        this.tvGpuTitle = tvGpuTitle;
        this.tvPassword = tvPassword;
        this.tvSpec = tvSpec;
        this.tvStatus = tvStatus;
    }

    /**
     * Returns the same object that bind received, so after inflate it is the freshly inflated
     * layout root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching. Because there is no parent, LayoutInflater drops the
     * root's layout_ attributes from the XML, and the caller must supply layout params later if it
     * needs them.
     */
    @NonNull
    public static ActivityDynamicHostDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDynamicHostDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to LayoutInflater only so that it can build layout params for the root,
        // while attachToRoot stays false. With true, LayoutInflater would return the parent
        // instead of the inflated root, and bind would then look up ids under the wrong view.
        // Attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_dynamic_host_detail, parent, false);
        // If attachToParent is true while parent is null, addView throws a NullPointerException
        // after the layout has already been inflated.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id below rootView in a fixed order and stops at the first one that is
     * missing. It never returns null: it either returns a complete binding or throws.
     */
    @NonNull
    public static ActivityDynamicHostDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that the value survives a break. Each step assigns
        // id before its lookup, so when a lookup fails, id holds exactly the id that failed. For
        // example, if bar_cpu and bar_disk are found but bar_memory is not, id equals
        // R.id.bar_memory when the throw runs.
        int id;
        // Every failed lookup leaves through break to the single throw after the block. The only
        // normal way out of the block is the return at its end.
        missingId: {
            id = R.id.bar_cpu;
            // findChildViewById searches the children of rootView, and its generic result is cast
            // to the declared type at this assignment. If the layout puts a view of another class
            // under this id, a ClassCastException is thrown here, not a null result.
            DhMetricBar barCpu = ViewBindings.findChildViewById(rootView, id);
            if (barCpu == null) {
                break missingId;
            }

            id = R.id.bar_disk;
            DhMetricBar barDisk = ViewBindings.findChildViewById(rootView, id);
            if (barDisk == null) {
                break missingId;
            }

            id = R.id.bar_memory;
            DhMetricBar barMemory = ViewBindings.findChildViewById(rootView, id);
            if (barMemory == null) {
                break missingId;
            }

            id = R.id.btn_copy_account;
            TextView btnCopyAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyAccount == null) {
                break missingId;
            }

            id = R.id.btn_copy_password;
            TextView btnCopyPassword = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyPassword == null) {
                break missingId;
            }

            id = R.id.btn_credentials;
            TextView btnCredentials = ViewBindings.findChildViewById(rootView, id);
            if (btnCredentials == null) {
                break missingId;
            }

            id = R.id.btn_renew;
            TextView btnRenew = ViewBindings.findChildViewById(rootView, id);
            if (btnRenew == null) {
                break missingId;
            }

            id = R.id.btn_start;
            TextView btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.btn_stop;
            TextView btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break missingId;
            }

            id = R.id.card_credentials;
            LinearLayout cardCredentials = ViewBindings.findChildViewById(rootView, id);
            if (cardCredentials == null) {
                break missingId;
            }

            id = R.id.card_facts;
            LinearLayout cardFacts = ViewBindings.findChildViewById(rootView, id);
            if (cardFacts == null) {
                break missingId;
            }

            id = R.id.card_metrics;
            LinearLayout cardMetrics = ViewBindings.findChildViewById(rootView, id);
            if (cardMetrics == null) {
                break missingId;
            }

            id = R.id.layout_account;
            LinearLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutAccount == null) {
                break missingId;
            }

            id = R.id.layout_actions;
            LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutActions == null) {
                break missingId;
            }

            id = R.id.layout_countdown;
            LinearLayout layoutCountdown = ViewBindings.findChildViewById(rootView, id);
            if (layoutCountdown == null) {
                break missingId;
            }

            id = R.id.layout_password;
            LinearLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (layoutPassword == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            // Fetched as a plain View because it is not stored directly; it is only passed on to
            // the nested binding below.
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The nested bind runs before row_cost and the later ids are checked. Any exception it
            // raises propagates as is, in place of this method's missing-view message.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.row_cost;
            DhInfoRow rowCost = ViewBindings.findChildViewById(rootView, id);
            if (rowCost == null) {
                break missingId;
            }

            id = R.id.row_error;
            DhInfoRow rowError = ViewBindings.findChildViewById(rootView, id);
            if (rowError == null) {
                break missingId;
            }

            id = R.id.row_expire;
            DhInfoRow rowExpire = ViewBindings.findChildViewById(rootView, id);
            if (rowExpire == null) {
                break missingId;
            }

            id = R.id.row_ip;
            DhInfoRow rowIp = ViewBindings.findChildViewById(rootView, id);
            if (rowIp == null) {
                break missingId;
            }

            id = R.id.row_order;
            DhInfoRow rowOrder = ViewBindings.findChildViewById(rootView, id);
            if (rowOrder == null) {
                break missingId;
            }

            // The order of these lookups decides which id gets reported. If both tv_account and
            // tv_status are absent, the message names only tv_account, because the first break
            // skips every later check.
            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_countdown;
            TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = R.id.tv_creating_hint;
            TextView tvCreatingHint = ViewBindings.findChildViewById(rootView, id);
            if (tvCreatingHint == null) {
                break missingId;
            }

            id = R.id.tv_gpu_title;
            TextView tvGpuTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGpuTitle == null) {
                break missingId;
            }

            id = R.id.tv_password;
            TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_spec;
            TextView tvSpec = ViewBindings.findChildViewById(rootView, id);
            if (tvSpec == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // The cast runs only after all 29 lookups succeed. A root that is not a
            // ConstraintLayout fails with a ClassCastException here, not with the missing-view
            // NullPointerException.
            return new ActivityDynamicHostDetailBinding((ConstraintLayout) rootView, barCpu, barDisk,
                    barMemory, btnCopyAccount, btnCopyPassword, btnCredentials, btnRenew, btnStart,
                    btnStop, cardCredentials, cardFacts, cardMetrics, layoutAccount, layoutActions,
                    layoutCountdown, layoutPassword, binding_navigationBar, rowCost, rowError,
                    rowExpire, rowIp, rowOrder, tvAccount, tvCountdown, tvCreatingHint, tvGpuTitle,
                    tvPassword, tvSpec, tvStatus);
        }
        // The message gives the full resource name, for example "Missing required view with ID:
        // com.garrivel.aiyiyun:id/bar_cpu" when bar_cpu is the first id not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

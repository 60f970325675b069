/*
 * Binds the views of the activity_patient_efficacy layout to typed fields. These include three
 * RecyclerViews, a NestedScrollView, three text views, a row container, and two included layouts.
 * Each included layout is wrapped in its own binding class. The inflate overloads produce a root
 * without the inflater attaching it and pass it to bind. bind checks ten ids in a fixed order and
 * returns a fully built instance. If any id is absent, it throws with the name of the first one it
 * missed.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Instances exist only through bind and the private constructor, so all ten fields are non-null
 * views or nested bindings that were confirmed present.
 */
public final class ActivityPatientEfficacyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested ItemNormalSupportHeadBinding created from the view under R.id.headerView; the
     * header's children are reached through it rather than through a raw view.
     */
    @NonNull
    public final ItemNormalSupportHeadBinding headerView;

    /**
     * A nested LayoutNavigationBarBinding built from the view under R.id.navigation_bar, in the
     * same way as the header.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final LinearLayout planHeaderRow;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final RecyclerView rvFormTabs;

    @NonNull
    public final RecyclerView rvPlans;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvPlanCount;

    @NonNull
    public final TextView tvSummary;

    /**
     * The parameters must be given in the order bind passes them. Several share a type (three
     * RecyclerViews and three TextViews), so swapped arguments would still compile and silently
     * bind the wrong view.
     */
    private ActivityPatientEfficacyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ItemNormalSupportHeadBinding headerView,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull LinearLayout planHeaderRow,
            @NonNull RecyclerView rvContent, @NonNull RecyclerView rvFormTabs,
            @NonNull RecyclerView rvPlans, @NonNull NestedScrollView scrollView,
            @NonNull TextView tvEmpty, @NonNull TextView tvPlanCount, @NonNull TextView tvSummary) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.navigationBar = navigationBar;
        this.planHeaderRow = planHeaderRow;
        this.rvContent = rvContent;
        this.rvFormTabs = rvFormTabs;
        this.rvPlans = rvPlans;
        this.scrollView = scrollView;
        this.tvEmpty = tvEmpty;
        this.tvPlanCount = tvPlanCount;
        this.tvSummary = tvSummary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind received, already cast to ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static ActivityPatientEfficacyBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the caller decides where the returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPatientEfficacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so it returns the layout root itself; bind must search
        // that root, not the parent. Any attaching is done by the addView below.
        View root = inflater.inflate(R.layout.activity_patient_efficacy, parent, false);
        // Asking to attach requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPatientEfficacyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups stop at the first miss. For example, if both rvPlans and tvSummary were absent,
        // only rvPlans would be reported, since it is checked earlier.
        missingId: {
            id = R.id.headerView;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // The header's bind can throw by itself when the included layout is missing one of its
            // own views, before any later id here is checked.
            ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The same holds for the navigation bar: a failure inside its layout surfaces from
            // this call and may name one of that layout's ids.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.planHeaderRow;
            LinearLayout planHeaderRow = ViewBindings.findChildViewById(rootView, id);
            if (planHeaderRow == null) {
                break missingId;
            }

            id = R.id.rvContent;
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.rvFormTabs;
            RecyclerView rvFormTabs = ViewBindings.findChildViewById(rootView, id);
            if (rvFormTabs == null) {
                break missingId;
            }

            id = R.id.rvPlans;
            RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
            if (rvPlans == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvPlanCount;
            TextView tvPlanCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanCount == null) {
                break missingId;
            }

            id = R.id.tvSummary;
            TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSummary == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails this cast even after
            // every lookup has passed.
            return new ActivityPatientEfficacyBinding((ConstraintLayout) rootView,
                    binding_headerView, binding_navigationBar, planHeaderRow, rvContent, rvFormTabs,
                    rvPlans, scrollView, tvEmpty, tvPlanCount, tvSummary);
        }
        // Only a break gets here, so id still holds the resource that was not found; its full name
        // is placed in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

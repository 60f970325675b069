/*
 * Binds the view_domain_kb_footer layout, rooted in a LinearLayout, to thirteen required child
 * views: four LinearLayouts and nine TextViews. Both inflate overloads funnel into bind, which
 * also accepts a tree inflated elsewhere. bind resolves each id in a fixed order and either
 * returns a fully filled binding or throws on the first id it cannot find, so a caller never
 * receives a partly bound object. The fields are final and set once, so the binding stays tied to
 * the one view tree it was built from.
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
 * {@code view_domain_kb_footer.xml} 的 view binding（纯 ViewBinding，不带 ViewModel）。
 */
public final class ViewDomainKbFooterBinding implements ViewBinding {
    /**
     * Private and only reachable through getRoot; a caller that needs to add the footer to a list
     * or container uses that method rather than any child field.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llLast;
    @NonNull
    public final LinearLayout llProfile;
    @NonNull
    public final LinearLayout llTypeCounts;
    @NonNull
    public final LinearLayout llTypeRows;
    @NonNull
    public final TextView tvLastCreator;
    @NonNull
    public final TextView tvLastError;
    @NonNull
    public final TextView tvLastStatus;
    @NonNull
    public final TextView tvLastTime;
    @NonNull
    public final TextView tvOutputKb;
    @NonNull
    public final TextView tvOutputKnowledge;
    @NonNull
    public final TextView tvOutputPaper;
    @NonNull
    public final TextView tvOutputProfile;
    @NonNull
    public final TextView tvProfile;

    /**
     * Private so every instance comes from bind, where all thirteen lookups have already passed
     * their null checks.
     */
    private ViewDomainKbFooterBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llLast, @NonNull LinearLayout llProfile,
            @NonNull LinearLayout llTypeCounts, @NonNull LinearLayout llTypeRows,
            @NonNull TextView tvLastCreator, @NonNull TextView tvLastError,
            @NonNull TextView tvLastStatus, @NonNull TextView tvLastTime,
            @NonNull TextView tvOutputKb, @NonNull TextView tvOutputKnowledge,
            @NonNull TextView tvOutputPaper, @NonNull TextView tvOutputProfile,
            @NonNull TextView tvProfile) {
        this.rootView = rootView;
        this.llLast = llLast;
        this.llProfile = llProfile;
        this.llTypeCounts = llTypeCounts;
        this.llTypeRows = llTypeRows;
        this.tvLastCreator = tvLastCreator;
        this.tvLastError = tvLastError;
        this.tvLastStatus = tvLastStatus;
        this.tvLastTime = tvLastTime;
        this.tvOutputKb = tvOutputKb;
        this.tvOutputKnowledge = tvOutputKnowledge;
        this.tvOutputPaper = tvOutputPaper;
        this.tvOutputProfile = tvOutputProfile;
        this.tvProfile = tvProfile;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false): no parent, no attach, and the root's layout_
     * attributes are not turned into layout params.
     */
    @NonNull
    public static ViewDomainKbFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDomainKbFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a false attach flag makes the inflater return the footer root itself
        // rather than the parent, which is what bind needs to search.
        View root = inflater.inflate(R.layout.view_domain_kb_footer, parent, false);
        // When this is true the parent must be non-null; a null parent makes addView throw
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDomainKbFooterBinding bind(@NonNull View rootView) {
        int id;
        // The block label lets a single break from any failed lookup jump past the constructor
        // call to the exception code, with id still holding the failed lookup's id.
        missingId:
        {
            id = R.id.ll_last;
            // Looks only below rootView, so a view with this id elsewhere in the window is not
            // found; if tv_last_creator were missing, every lookup before it would have passed and
            // id would name tv_last_creator.
            LinearLayout llLast = ViewBindings.findChildViewById(rootView, id);
            if (llLast == null) break missingId;

            id = R.id.ll_profile;
            LinearLayout llProfile = ViewBindings.findChildViewById(rootView, id);
            if (llProfile == null) break missingId;

            id = R.id.ll_type_counts;
            LinearLayout llTypeCounts = ViewBindings.findChildViewById(rootView, id);
            if (llTypeCounts == null) break missingId;

            id = R.id.ll_type_rows;
            LinearLayout llTypeRows = ViewBindings.findChildViewById(rootView, id);
            if (llTypeRows == null) break missingId;

            id = R.id.tv_last_creator;
            TextView tvLastCreator = ViewBindings.findChildViewById(rootView, id);
            if (tvLastCreator == null) break missingId;

            id = R.id.tv_last_error;
            TextView tvLastError = ViewBindings.findChildViewById(rootView, id);
            if (tvLastError == null) break missingId;

            id = R.id.tv_last_status;
            TextView tvLastStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLastStatus == null) break missingId;

            id = R.id.tv_last_time;
            TextView tvLastTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLastTime == null) break missingId;

            id = R.id.tv_output_kb;
            TextView tvOutputKb = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputKb == null) break missingId;

            id = R.id.tv_output_knowledge;
            TextView tvOutputKnowledge = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputKnowledge == null) break missingId;

            id = R.id.tv_output_paper;
            TextView tvOutputPaper = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputPaper == null) break missingId;

            id = R.id.tv_output_profile;
            TextView tvOutputProfile = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputProfile == null) break missingId;

            id = R.id.tv_profile;
            TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
            if (tvProfile == null) break missingId;

            // Reached only when all thirteen lookups succeeded; the cast assumes the root view is
            // a LinearLayout and throws ClassCastException otherwise.
            return new ViewDomainKbFooterBinding((LinearLayout) rootView, llLast, llProfile,
                    llTypeCounts, llTypeRows,
                    tvLastCreator, tvLastError, tvLastStatus, tvLastTime,
                    tvOutputKb, tvOutputKnowledge, tvOutputPaper, tvOutputProfile, tvProfile);
        }
        // Builds a message such as "Missing required view with ID:
        // com.garrivel.aiyiyun:id/tv_profile" from the id left by the failed step.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

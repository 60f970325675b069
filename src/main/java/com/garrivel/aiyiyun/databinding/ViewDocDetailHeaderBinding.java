/*
 * Binds the view_doc_detail_header layout, whose root is a LinearLayout, to typed references for
 * nine required child views: two LinearLayouts and seven TextViews. Callers either inflate the
 * layout through an inflate overload or pass an already inflated tree to bind, and both paths end
 * in bind. bind looks up every child by id and builds the instance through the private
 * constructor. After that the object keeps fixed references and does no more lookups, so callers
 * read and change views through the public fields and getRoot.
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
 * {@code view_doc_detail_header.xml} 的 view binding（纯 ViewBinding，不带 ViewModel）。
 */
public final class ViewDocDetailHeaderBinding implements ViewBinding {
    /**
     * The inflated root, kept private and exposed only through getRoot; bind casts it to
     * LinearLayout, so a root of any other type fails there with a ClassCastException.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llPrompt;
    @NonNull
    public final LinearLayout llStats;
    @NonNull
    public final TextView tvCompleteTime;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvError;
    @NonNull
    public final TextView tvFileName;
    @NonNull
    public final TextView tvPrompt;
    @NonNull
    public final TextView tvRecordsEmpty;
    @NonNull
    public final TextView tvStatus;

    private ViewDocDetailHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llPrompt, @NonNull LinearLayout llStats,
            @NonNull TextView tvCompleteTime, @NonNull TextView tvCreateTime,
            @NonNull TextView tvError, @NonNull TextView tvFileName,
            @NonNull TextView tvPrompt, @NonNull TextView tvRecordsEmpty,
            @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.llPrompt = llPrompt;
        this.llStats = llStats;
        this.tvCompleteTime = tvCompleteTime;
        this.tvCreateTime = tvCreateTime;
        this.tvError = tvError;
        this.tvFileName = tvFileName;
        this.tvPrompt = tvPrompt;
        this.tvRecordsEmpty = tvRecordsEmpty;
        this.tvStatus = tvStatus;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout_ attributes have no parent to build layout params
     * from, and the returned view is left detached.
     */
    @NonNull
    public static ViewDocDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDocDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when the caller asked to attach, so the parent
        // only supplies layout params; attaching is done by hand below so that the layout root,
        // not the parent, goes to bind.
        View root = inflater.inflate(R.layout.view_doc_detail_header, parent, false);
        // A true flag needs a non-null parent, because addView on a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDocDetailHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the first view
        // not found in the order listed here, and control skips the return to reach the throw.
        missingId:
        {
            id = R.id.ll_prompt;
            // Searches the descendants of rootView; the root view itself is never matched.
            LinearLayout llPrompt = ViewBindings.findChildViewById(rootView, id);
            if (llPrompt == null) break missingId;

            id = R.id.ll_stats;
            LinearLayout llStats = ViewBindings.findChildViewById(rootView, id);
            if (llStats == null) break missingId;

            id = R.id.tv_complete_time;
            TextView tvCompleteTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCompleteTime == null) break missingId;

            id = R.id.tv_create_time;
            TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateTime == null) break missingId;

            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) break missingId;

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) break missingId;

            id = R.id.tv_prompt;
            TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) break missingId;

            id = R.id.tv_records_empty;
            TextView tvRecordsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordsEmpty == null) break missingId;

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) break missingId;

            return new ViewDocDetailHeaderBinding((LinearLayout) rootView,
                    llPrompt, llStats, tvCompleteTime, tvCreateTime, tvError,
                    tvFileName, tvPrompt, tvRecordsEmpty, tvStatus);
        }
        // Turns the numeric id into its full resource name, e.g. "com.garrivel.aiyiyun:id/tv_status",
        // so the exception message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

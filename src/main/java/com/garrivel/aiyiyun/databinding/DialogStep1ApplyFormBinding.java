/*
 * Binds the views of the dialog_step1_apply_form layout, including the title and reason inputs,
 * start and end date texts, and the close and next-step buttons. Both inflate overloads build the
 * layout and pass its root to bind(). bind() resolves nine child views by id and stops with
 * NullPointerException at the first one that is absent. The results go to the private constructor,
 * and callers then read the public final fields and getRoot().
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 第1步申请表单对话框 布局绑定类
 * 对应布局 dialog_step1_apply_form.xml
 */
public final class DialogStep1ApplyFormBinding implements ViewBinding {
    
    /**
     * The view passed to bind(), cast to LinearLayout and returned by getRoot().
     */
    @NonNull
    private final LinearLayout rootView;
    public final ImageButton btnClose;
    public final ImageButton btnNextStep1;
    public final EditText etReason;
    public final EditText etTitle;
    public final LinearLayout layoutDate;
    public final LinearLayout layoutTitle;
    public final TextView tvEndDate;
    public final TextView tvStartDate;
    public final TextView tvTitle;
    
    /**
     * Private constructor; bind() is the only place that creates instances.
     */
    private DialogStep1ApplyFormBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageButton btnClose,
        @NonNull ImageButton btnNextStep1,
        @NonNull EditText etReason,
        @NonNull EditText etTitle,
        @NonNull LinearLayout layoutDate,
        @NonNull LinearLayout layoutTitle,
        @NonNull TextView tvEndDate,
        @NonNull TextView tvStartDate,
        @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnNextStep1 = btnNextStep1;
        this.etReason = etReason;
        this.etTitle = etTitle;
        this.layoutDate = layoutDate;
        this.layoutTitle = layoutTitle;
        this.tvEndDate = tvEndDate;
        this.tvStartDate = tvStartDate;
        this.tvTitle = tvTitle;
    }
    
    /**
     * Returns the root as a LinearLayout, so callers need no cast to use it as one.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Passes no parent and no attachment. The caller is responsible for placing getRoot() in a
     * container.
     */
    @NonNull
    public static DialogStep1ApplyFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogStep1ApplyFormBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false so that inflate returns the layout's own top view rather than
        // the parent. Attaching, when requested, is done afterwards by addView.
        View root = inflater.inflate(R.layout.dialog_step1_apply_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogStep1ApplyFormBinding bind(@NonNull View rootView) {
        // Ids in this layout mix two styles. btnClose and tvTitle use camelCase ids, while the
        // others use snake_case ids mapped to camelCase fields, for example R.id.et_reason to
        // etReason. Renaming an id in the layout means changing the matching line here.
        int viewId = R.id.btnClose;
        ImageButton btnClose = ViewBindings.findChildViewById(rootView, viewId);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.btn_next_step1;
        ImageButton btnNextStep1 = ViewBindings.findChildViewById(rootView, viewId);
        if (btnNextStep1 == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.et_reason;
        EditText etReason = ViewBindings.findChildViewById(rootView, viewId);
        if (etReason == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.et_title;
        EditText etTitle = ViewBindings.findChildViewById(rootView, viewId);
        if (etTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.layout_date;
        LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, viewId);
        if (layoutDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.layout_title;
        LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, viewId);
        if (layoutTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.tv_end_date;
        TextView tvEndDate = ViewBindings.findChildViewById(rootView, viewId);
        if (tvEndDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.tv_start_date;
        TextView tvStartDate = ViewBindings.findChildViewById(rootView, viewId);
        if (tvStartDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        // R.id.tvTitle is the same id name used by the other dialog bindings. The lookup only
        // searches under this rootView, so views in other layouts with that id do not interfere.
        viewId = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, viewId);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        // Requires the top view passed to bind() to be a LinearLayout. Any other root throws
        // ClassCastException here, after all nine lookups.
        return new DialogStep1ApplyFormBinding(
            (LinearLayout) rootView,
            btnClose,
            btnNextStep1,
            etReason,
            etTitle,
            layoutDate,
            layoutTitle,
            tvEndDate,
            tvStartDate,
            tvTitle
        );
    }
}

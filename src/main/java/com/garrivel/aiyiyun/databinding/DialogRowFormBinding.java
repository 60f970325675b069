/*
 * Holds typed references to the views of the dialog_row_form layout so callers can reach them
 * without looking them up again. Both inflate overloads build the layout's root view and pass it
 * to bind(). bind() looks up each required child by id, throws as soon as one is missing, and
 * passes the results to the private constructor. Callers read the public final fields, and get the
 * top view through getRoot(). An instance only holds references and keeps no other state.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 行表单对话框 布局绑定类
 * 对应布局 dialog_row_form.xml
 */
public final class DialogRowFormBinding implements ViewBinding {
    
    /**
     * Holds the same view object that was passed to bind(), already cast to ConstraintLayout. It
     * is private, so callers can reach it only through getRoot().
     */
    private final ConstraintLayout rootView;
    /**
     * Each public view field is set once in the constructor. Because bind() is the only caller of
     * the constructor and checks every lookup for null, none of these fields is null.
     */
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final LinearLayout llButtons;
    public final LinearLayout llContent;
    public final ScrollView svContent;
    public final TextView tvTitle;
    
    private DialogRowFormBinding(
        ConstraintLayout rootView,
        TextView btnCancel,
        TextView btnConfirm,
        LinearLayout llButtons,
        LinearLayout llContent,
        ScrollView svContent,
        TextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.llButtons = llButtons;
        this.llContent = llContent;
        this.svContent = svContent;
        this.tvTitle = tvTitle;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    /**
     * Passes a null parent and false, so the inflated root gets no layout params from a parent and
     * is not attached to anything. The caller must add getRoot() to a container itself.
     */
    @NonNull
    public static DialogRowFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogRowFormBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
        // instead of the layout's own top view, and bind() needs the top view. The parent is still
        // passed so the inflater can build layout params from it; attaching is then done
        // separately by addView.
        View root = inflater.inflate(R.layout.dialog_row_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogRowFormBinding bind(@NonNull View rootView) {
        // The same viewId variable is reused for every lookup, so the exception message always
        // names the id that was just searched for. Checks stop at the first missing view, so only
        // that one is reported.
        int viewId = R.id.btnCancel;
        TextView btnCancel = ViewBindings.findChildViewById(rootView, viewId);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.btnConfirm;
        TextView btnConfirm = ViewBindings.findChildViewById(rootView, viewId);
        if (btnConfirm == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.llButtons;
        LinearLayout llButtons = ViewBindings.findChildViewById(rootView, viewId);
        if (llButtons == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.llContent;
        LinearLayout llContent = ViewBindings.findChildViewById(rootView, viewId);
        if (llContent == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.svContent;
        ScrollView svContent = ViewBindings.findChildViewById(rootView, viewId);
        if (svContent == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        viewId = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, viewId);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
        }
        
        // The cast requires the view given to bind() to be a ConstraintLayout. Any other root type
        // throws ClassCastException here, and that happens only after all six lookups have
        // succeeded.
        return new DialogRowFormBinding(
            (ConstraintLayout) rootView,
            btnCancel,
            btnConfirm,
            llButtons,
            llContent,
            svContent,
            tvTitle
        );
    }
}

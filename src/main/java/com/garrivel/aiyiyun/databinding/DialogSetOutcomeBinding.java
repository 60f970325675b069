/*
 * Binds the views of the dialog_set_outcome layout, covering the outcome choice, reason, end date,
 * endpoint and queue fields, so callers get typed references in one step. Either inflate overload
 * builds the layout and hands its root to bind(). bind() looks up 21 child views in a fixed order
 * and throws NullPointerException at the first one that is absent. The private constructor only
 * stores the results, so every binding instance comes from bind(). The class keeps no state beyond
 * these references and does not change the views.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

/**
 * 设置受试者结局 对话框 布局绑定类
 * 对应布局 dialog_set_outcome.xml
 */
public final class DialogSetOutcomeBinding implements ViewBinding {

    /**
     * The view that was passed to bind(), already cast to LinearLayout. Callers reach it only
     * through getRoot().
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final ImageButton btnClose;
    /**
     * btnOK and btnClose are ImageButtons, while btnSave and btnCancel are plain Buttons. Code
     * that treats them alike must use methods common to both types, such as setOnClickListener.
     */
    @NonNull
    public final ImageButton btnOK;
    @NonNull
    public final Button btnSave;
    /**
     * etEndDate, etEndpoint and etQueue are typed as TextView, not EditText. Only TextView methods
     * are available through them without a cast.
     */
    @NonNull
    public final TextView etEndDate;
    @NonNull
    public final TextView etEndpoint;
    @NonNull
    public final TextView etQueue;
    /**
     * etReason is the only EditText in this binding, so it is the one field that exposes the
     * EditText type directly.
     */
    @NonNull
    public final EditText etReason;
    /**
     * FlexboxLayout comes from the Google flexbox library, which must be on the classpath for this
     * class to load.
     */
    @NonNull
    public final FlexboxLayout flexEndpoint;
    @NonNull
    public final ImageView ivCalendar;
    @NonNull
    public final ImageView ivEndpointDropdown;
    @NonNull
    public final ImageView ivQueueDropdown;
    /**
     * Each of the four RadioButtons is held as its own reference. The binding does not link them
     * to one another or to any group.
     */
    @NonNull
    public final RadioButton rbDeath;
    @NonNull
    public final RadioButton rbExcluded;
    @NonNull
    public final RadioButton rbIllness;
    @NonNull
    public final RadioButton rbWithdraw;
    @NonNull
    public final TextView tvEndDateLabel;
    @NonNull
    public final TextView tvEndpointLabel;
    @NonNull
    public final TextView tvQueueLabel;
    @NonNull
    public final TextView tvReasonLabel;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind() is the only way to create an instance. This is what makes every field
     * non-null.
     */
    private DialogSetOutcomeBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnCancel,
            @NonNull ImageButton btnClose,
            @NonNull ImageButton btnOK,
            @NonNull Button btnSave,
            @NonNull TextView etEndDate,
            @NonNull TextView etEndpoint,
            @NonNull TextView etQueue,
            @NonNull EditText etReason,
            @NonNull FlexboxLayout flexEndpoint,
            @NonNull ImageView ivCalendar,
            @NonNull ImageView ivEndpointDropdown,
            @NonNull ImageView ivQueueDropdown,
            @NonNull RadioButton rbDeath,
            @NonNull RadioButton rbExcluded,
            @NonNull RadioButton rbIllness,
            @NonNull RadioButton rbWithdraw,
            @NonNull TextView tvEndDateLabel,
            @NonNull TextView tvEndpointLabel,
            @NonNull TextView tvQueueLabel,
            @NonNull TextView tvReasonLabel,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnOK = btnOK;
        this.btnSave = btnSave;
        this.etEndDate = etEndDate;
        this.etEndpoint = etEndpoint;
        this.etQueue = etQueue;
        this.etReason = etReason;
        this.flexEndpoint = flexEndpoint;
        this.ivCalendar = ivCalendar;
        this.ivEndpointDropdown = ivEndpointDropdown;
        this.ivQueueDropdown = ivQueueDropdown;
        this.rbDeath = rbDeath;
        this.rbExcluded = rbExcluded;
        this.rbIllness = rbIllness;
        this.rbWithdraw = rbWithdraw;
        this.tvEndDateLabel = tvEndDateLabel;
        this.tvEndpointLabel = tvEndpointLabel;
        this.tvQueueLabel = tvQueueLabel;
        this.tvReasonLabel = tvReasonLabel;
        this.tvTitle = tvTitle;
    }

    /**
     * The return type is narrowed from the View declared by ViewBinding to LinearLayout. Callers
     * can use LinearLayout methods on the root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attachment, so the root has no parent layout params until the
     * caller adds it somewhere.
     */
    @NonNull
    public static DialogSetOutcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSetOutcomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false. With true, LayoutInflater.inflate would return the parent
        // rather than the layout's top view, and bind() needs the top view. The parent still
        // supplies layout params, and attaching is done afterwards by addView.
        View root = inflater.inflate(R.layout.dialog_set_outcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSetOutcomeBinding bind(@NonNull View rootView) {
        // One id variable is reused for all lookups. Each thrown message therefore names the id
        // that was just looked up.
        int id;
        // Lookups run in the same order as the fields are declared. For example, if both btnClose
        // and tvTitle are missing, the exception names btnClose and the later lookups never run.
        id = R.id.btnCancel;
        Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            // getResourceName returns the full name in the form package:type/entry, so the message
            // ends with something like id/btnCancel. That points directly at the layout entry that
            // is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnClose;
        ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnOK;
        ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
        if (btnOK == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnSave;
        Button btnSave = ViewBindings.findChildViewById(rootView, id);
        if (btnSave == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.etEndDate;
        // findChildViewById is generic, so the result is cast to the declared type when it is
        // assigned. If the view with this id has a different type, for example an ImageView, a
        // ClassCastException is thrown here instead of the NullPointerException.
        TextView etEndDate = ViewBindings.findChildViewById(rootView, id);
        if (etEndDate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.etEndpoint;
        TextView etEndpoint = ViewBindings.findChildViewById(rootView, id);
        if (etEndpoint == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.etQueue;
        TextView etQueue = ViewBindings.findChildViewById(rootView, id);
        if (etQueue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.etReason;
        EditText etReason = ViewBindings.findChildViewById(rootView, id);
        if (etReason == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.flexEndpoint;
        // This lookup must match a FlexboxLayout in the layout. A plain LinearLayout with the same
        // id fails the cast at this assignment.
        FlexboxLayout flexEndpoint = ViewBindings.findChildViewById(rootView, id);
        if (flexEndpoint == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.ivCalendar;
        ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
        if (ivCalendar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.ivEndpointDropdown;
        ImageView ivEndpointDropdown = ViewBindings.findChildViewById(rootView, id);
        if (ivEndpointDropdown == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.ivQueueDropdown;
        ImageView ivQueueDropdown = ViewBindings.findChildViewById(rootView, id);
        if (ivQueueDropdown == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.rbDeath;
        RadioButton rbDeath = ViewBindings.findChildViewById(rootView, id);
        if (rbDeath == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.rbExcluded;
        RadioButton rbExcluded = ViewBindings.findChildViewById(rootView, id);
        if (rbExcluded == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.rbIllness;
        RadioButton rbIllness = ViewBindings.findChildViewById(rootView, id);
        if (rbIllness == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.rbWithdraw;
        RadioButton rbWithdraw = ViewBindings.findChildViewById(rootView, id);
        if (rbWithdraw == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvEndDateLabel;
        TextView tvEndDateLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvEndDateLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvEndpointLabel;
        TextView tvEndpointLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvEndpointLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvQueueLabel;
        TextView tvQueueLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvQueueLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvReasonLabel;
        TextView tvReasonLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvReasonLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The top view given to bind() must be a LinearLayout. Any other type throws
        // ClassCastException here, after all 21 lookups have succeeded.
        return new DialogSetOutcomeBinding((LinearLayout) rootView, btnCancel, btnClose, btnOK, btnSave, etEndDate, etEndpoint, etQueue, etReason, flexEndpoint, ivCalendar, ivEndpointDropdown, ivQueueDropdown, rbDeath, rbExcluded, rbIllness, rbWithdraw, tvEndDateLabel, tvEndpointLabel, tvQueueLabel, tvReasonLabel, tvTitle);
    }
}

/*
 * Inflates the popup_clinical_plan_action layout and exposes its LinearLayout root together with
 * two EditTexts and four TextViews as public final fields. Creation always goes through bind,
 * either directly on an existing view or through inflate, because the constructor is private. bind
 * resolves the six ids in a fixed order and stops at the first one the tree lacks. The error
 * message reports that view's resource name, so a layout and binding that have drifted apart fail
 * at bind time rather than later on first use.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupClinicalPlanActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etActionTiming;

    @NonNull
    public final EditText etActionTitle;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvPopupTitle;

    @NonNull
    public final TextView tvSave;

    /**
     * Only stores references. Every argument has already been null-checked by bind.
     */
    private PopupClinicalPlanActionBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etActionTiming, @NonNull EditText etActionTitle,
            @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvPopupTitle,
            @NonNull TextView tvSave) {
        this.rootView = rootView;
        this.etActionTiming = etActionTiming;
        this.etActionTitle = etActionTitle;
        this.tvCancel = tvCancel;
        this.tvDelete = tvDelete;
        this.tvPopupTitle = tvPopupTitle;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupClinicalPlanActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no container, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupClinicalPlanActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching is wanted, so the inflater returns the layout
        // root itself rather than the parent. That keeps the value passed to bind the
        // LinearLayout, and the next lines add it to parent by hand.
        View root = inflater.inflate(R.layout.popup_clinical_plan_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupClinicalPlanActionBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored just before its search, so a break carries the failing id out of the
        // block. For example, a layout missing tvDelete stops at the fourth lookup with id equal
        // to R.id.tvDelete, and tvPopupTitle and tvSave are left unsearched.
        missingId: {
            id = R.id.etActionTiming;
            EditText etActionTiming = ViewBindings.findChildViewById(rootView, id);
            if (etActionTiming == null) {
                break missingId;
            }

            id = R.id.etActionTitle;
            EditText etActionTitle = ViewBindings.findChildViewById(rootView, id);
            if (etActionTitle == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tvPopupTitle;
            TextView tvPopupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupTitle == null) {
                break missingId;
            }

            id = R.id.tvSave;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // Builds the binding only after all six views were found. A root that is not a
            // LinearLayout still fails here with a ClassCastException.
            return new PopupClinicalPlanActionBinding((LinearLayout) rootView, etActionTiming,
                    etActionTitle, tvCancel, tvDelete, tvPopupTitle, tvSave);
        }
        // Turns the leftover id into its full resource name so that the NullPointerException
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

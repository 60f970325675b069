/*
 * Inflates the popup_change_password layout and binds its LinearLayout root to eight child views:
 * one ImageButton, three EditTexts and four TextViews. inflate creates the view tree and hands it
 * to bind. bind resolves each id in a fixed order and constructs the binding only when none is
 * absent. Callers then read the views through the public final fields, which never change after
 * construction, and use getRoot to place the popup.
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

public final class PopupChangePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etConfirmPassword;

    @NonNull
    public final EditText etNewPassword;

    @NonNull
    public final TextView tvPhoneHint;

    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only place that creates an instance, and it passes only views it has
     * already checked.
     */
    private PopupChangePasswordBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnClose, @NonNull TextView btnSubmit, @NonNull EditText etCode,
            @NonNull EditText etConfirmPassword, @NonNull EditText etNewPassword,
            @NonNull TextView tvPhoneHint, @NonNull TextView tvSendCode, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnSubmit = btnSubmit;
        this.etCode = etCode;
        this.etConfirmPassword = etConfirmPassword;
        this.etNewPassword = etNewPassword;
        this.tvPhoneHint = tvPhoneHint;
        this.tvSendCode = tvSendCode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, which gives a standalone root with no
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. A supplied parent only shapes the layout params.
        // Adding to the parent happens by hand, and only when attachToParent is true, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.popup_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupChangePasswordBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the constructor call. id still holds the id
        // that failed, so the code after the block can name it. For example, a layout without
        // etConfirmPassword stops at the fourth lookup, and the later four views are not searched.
        missingId: {
            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            // The lookup's generic result takes the declared type, so btnSubmit is treated as a
            // TextView. A view with this id that is not a TextView makes the assignment throw a
            // ClassCastException.
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.etConfirmPassword;
            EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }

            id = R.id.etNewPassword;
            EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (etNewPassword == null) {
                break missingId;
            }

            id = R.id.tvPhoneHint;
            TextView tvPhoneHint = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneHint == null) {
                break missingId;
            }

            id = R.id.tvSendCode;
            TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Requires the root itself to be a LinearLayout, otherwise the cast throws after all
            // eight lookups have succeeded.
            return new PopupChangePasswordBinding((LinearLayout) rootView, btnClose, btnSubmit,
                    etCode, etConfirmPassword, etNewPassword, tvPhoneHint, tvSendCode, tvTitle);
        }
        // Uses the resources of the root's context to turn the id into its full name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

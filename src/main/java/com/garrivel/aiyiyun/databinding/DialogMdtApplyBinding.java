/*
 * Binds the dialog_mdt_apply layout to seven typed child views under a LinearLayout root: two
 * Button fields, two ImageButton fields and three TextView fields. The inflate overloads create
 * the tree and defer to bind. bind finds the children in declaration order and returns an instance
 * only when every one exists; otherwise it throws NullPointerException with the first absent ID's
 * resource name.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogMdtApplyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as Button while btnClose and btnOK are ImageButton; the layout must use the
     * matching class for each ID, as a mismatch surfaces as ClassCastException in bind.
     */
    @NonNull
    public final Button btnCancel;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final ImageButton btnOK;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView tvStartTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, after all seven null checks have passed.
     */
    private DialogMdtApplyBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull ImageButton btnClose, @NonNull ImageButton btnOK, @NonNull Button btnSave,
            @NonNull TextView tvEndTime, @NonNull TextView tvStartTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnOK = btnOK;
        this.btnSave = btnSave;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMdtApplyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout attributes on the root element that depend on a
        // container are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMdtApplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the inflated root, not parent;
        // attaching is then done by addView, which throws NullPointerException if attachToParent
        // is true and parent is null.
        View root = inflater.inflate(R.layout.dialog_mdt_apply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMdtApplyBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path with id still
        // set; if tvEndTime is missing, four lookups succeed, the fifth breaks, and tvStartTime
        // and tvTitle are skipped.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnOK;
            ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
            if (btnOK == null) {
                break missingId;
            }

            id = R.id.btnSave;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.tvEndTime;
            TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tvStartTime;
            TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the root of the inflated layout to be a LinearLayout.
            return new DialogMdtApplyBinding((LinearLayout) rootView, btnCancel, btnClose, btnOK,
                    btnSave, tvEndTime, tvStartTime, tvTitle);
        }
        // Reached only through a break, so id is always the one just looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_mdt_opinion layout to five children under a LinearLayout root: a close
 * ImageButton, two TextView fields named as cancel and confirm controls, an EditText and a title
 * TextView. inflate builds the tree and calls bind. bind checks the five children in order and
 * either returns a fully populated instance or throws NullPointerException naming the first absent
 * ID.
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

public final class DialogMdtOpinionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so any TextView subclass in the layout satisfies the lookup, and callers
     * get only TextView's API through this field.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final EditText etOpinion;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, and only once all five children have been found.
     */
    private DialogMdtOpinionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull ImageButton btnClose, @NonNull TextView btnConfirm,
            @NonNull EditText etOpinion, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.etOpinion = etOpinion;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMdtOpinionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMdtOpinionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root params suited to parent while
        // still returning the inflated root; a true attachToParent requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_mdt_opinion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMdtOpinionBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // id is overwritten before each lookup so the break leaves the failing ID behind; with
        // etOpinion missing, three lookups succeed and tvTitle is never searched.
        missingId: {
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.etOpinion;
            EditText etOpinion = ViewBindings.findChildViewById(rootView, id);
            if (etOpinion == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All five children are non-null here; the root is cast, so a non-LinearLayout root
            // throws ClassCastException instead.
            return new DialogMdtOpinionBinding((LinearLayout) rootView, btnCancel, btnClose,
                    btnConfirm, etOpinion, tvTitle);
        }
        // getResourceName turns the integer ID back into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

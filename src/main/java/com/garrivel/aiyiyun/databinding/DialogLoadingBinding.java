/*
 * Binds the dialog_loading layout, whose LinearLayout root is itself exposed as dialogLoadingView
 * alongside a ProgressBar and a TextView found beneath it. inflate builds the tree and calls bind,
 * which either returns a complete instance or throws NullPointerException naming the first absent
 * ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; both fields are filled from the single view given to bind.
     */
    @NonNull
    public final LinearLayout dialogLoadingView;

    @NonNull
    public final ProgressBar progressBar1;

    @NonNull
    public final TextView tipTextView;

    private DialogLoadingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout dialogLoadingView, @NonNull ProgressBar progressBar1,
            @NonNull TextView tipTextView) {
        this.rootView = rootView;
        this.dialogLoadingView = dialogLoadingView;
        this.progressBar1 = progressBar1;
        this.tipTextView = tipTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching happens in the next step so bind gets
        // the inflated root, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoadingBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The root is used as-is instead of being looked up, because findChildViewById
            // searches only below the given view; a root that is not a LinearLayout fails here
            // with ClassCastException before any lookup.
            LinearLayout dialogLoadingView = (LinearLayout) rootView;

            // If progressBar1 is missing, id still holds its value at the break and tipTextView is
            // never searched.
            id = R.id.progressBar1;
            ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar1 == null) {
                break missingId;
            }

            id = R.id.tipTextView;
            TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipTextView == null) {
                break missingId;
            }

            return new DialogLoadingBinding((LinearLayout) rootView, dialogLoadingView, progressBar1,
                    tipTextView);
        }
        // Only two IDs can reach this point, progressBar1 or tipTextView, since the root needs no
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

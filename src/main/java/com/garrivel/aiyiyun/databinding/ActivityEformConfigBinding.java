/*
 * Binds the activity_eform_config layout: a ConstraintLayout root, three LinearLayouts (btnUpload,
 * rowLibrary and rowManage) and a nested navigation bar binding. inflate creates the view tree and
 * passes its root to bind. bind fetches the four ids in order and either builds the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityEformConfigBinding implements ViewBinding {

    @NonNull private final ConstraintLayout rootView;

    /**
     * Typed as a LinearLayout despite its name, and bind's lookup enforces that type. A different
     * view class under btn_upload makes bind throw a ClassCastException.
     */
    @NonNull public final LinearLayout btnUpload;

    @NonNull public final LayoutNavigationBarBinding navigationBar;

    @NonNull public final LinearLayout rowLibrary;

    @NonNull public final LinearLayout rowManage;

    private ActivityEformConfigBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull LinearLayout btnUpload,
                                       @NonNull LayoutNavigationBarBinding navigationBar,
                                       @NonNull LinearLayout rowLibrary,
                                       @NonNull LinearLayout rowManage) {
        this.rootView = rootView;
        this.btnUpload = btnUpload;
        this.navigationBar = navigationBar;
        this.rowLibrary = rowLibrary;
        this.rowManage = rowManage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEformConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEformConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not the parent, reaches bind.
        // addView does any attaching, and a true attachToParent with a null parent throws there.
        View root = inflater.inflate(R.layout.activity_eform_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEformConfigBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so the throw names the id that failed. For example, if
        // btn_upload and navigation_bar are found but row_library is not, the message names
        // row_library.
        int id;
        missingId: {
            id = R.id.btn_upload;
            LinearLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
            if (btnUpload == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The nested bind runs before row_library is checked, so any exception it raises
            // reaches the caller first.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.row_library;
            LinearLayout rowLibrary = ViewBindings.findChildViewById(rootView, id);
            if (rowLibrary == null) {
                break missingId;
            }

            id = R.id.row_manage;
            LinearLayout rowManage = ViewBindings.findChildViewById(rootView, id);
            if (rowManage == null) {
                break missingId;
            }

            // The root cast runs only after all four lookups succeed, so a non-ConstraintLayout
            // root fails here with a ClassCastException.
            return new ActivityEformConfigBinding((ConstraintLayout) rootView, btnUpload,
                    binding_navigationBar, rowLibrary, rowManage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

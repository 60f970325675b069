/*
 * Inflates the popup_clinic_schedule layout and holds its LinearLayout root along with four
 * children: one AppCompatButton, two EditTexts and one TextView. inflate only creates the views
 * and defers to bind. bind finds each child by id and, if any is absent, throws a
 * NullPointerException naming it instead of returning a partial binding.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupClinicScheduleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final EditText edClinicLocation;

    @NonNull
    public final EditText edClinicTime;

    @NonNull
    public final TextView tvTitle;

    private PopupClinicScheduleBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnSave, @NonNull EditText edClinicLocation,
            @NonNull EditText edClinicTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.edClinicLocation = edClinicLocation;
        this.edClinicTime = edClinicTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupClinicScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces an unattached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupClinicScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. parent is used only for layout params, and addView runs
        // separately when requested, so a true flag with a null parent throws.
        View root = inflater.inflate(R.layout.popup_clinic_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupClinicScheduleBinding bind(@NonNull View rootView) {
        int id;
        // The four lookups run in this order, and the first missing view ends the block. For
        // example, if edClinicTime is absent, id equals R.id.edClinicTime at the break and tvTitle
        // is never searched.
        missingId: {
            id = R.id.btnSave;
            AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.edClinicLocation;
            EditText edClinicLocation = ViewBindings.findChildViewById(rootView, id);
            if (edClinicLocation == null) {
                break missingId;
            }

            id = R.id.edClinicTime;
            EditText edClinicTime = ViewBindings.findChildViewById(rootView, id);
            if (edClinicTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws a ClassCastException.
            return new PopupClinicScheduleBinding((LinearLayout) rootView, btnSave, edClinicLocation,
                    edClinicTime, tvTitle);
        }
        // Reached only through a break, so id is the missing view's id, shown here by its full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

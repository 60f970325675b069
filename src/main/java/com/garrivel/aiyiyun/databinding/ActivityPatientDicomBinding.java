/*
 * Binds the views of the activity_patient_dicom layout, whose root is a LinearLayout rather than a
 * ConstraintLayout. Ten required views are bound: an image view, two RecyclerViews, two container
 * layouts, a seek bar, two spinners, a toolbar and a text view. None of them come from included
 * layouts, so each is stored exactly as found. Both inflate overloads end in bind. bind then
 * returns a complete instance or throws, naming the first id it cannot locate.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.photo.PhotoView;
import com.garrivel.aiyiyun.R;

/**
 * The private constructor leaves bind as the only factory, so an existing instance always has all
 * ten views present.
 */
public final class ActivityPatientDicomBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that type, and getRoot returns it with
     * that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PhotoView photo;

    @NonNull
    public final RecyclerView rvReport;

    /**
     * Despite the rv prefix, this field holds a RelativeLayout container, not a RecyclerView, as
     * the lookup in bind shows.
     */
    @NonNull
    public final RelativeLayout rvReportDicom;

    /**
     * Also a layout container rather than a list: bind looks up a LinearLayout under
     * R.id.rvSelect.
     */
    @NonNull
    public final LinearLayout rvSelect;

    @NonNull
    public final RecyclerView rvSeries;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final Spinner spinnerTime;

    @NonNull
    public final Spinner spinnerType;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final TextView txtFrames;

    private ActivityPatientDicomBinding(@NonNull LinearLayout rootView, @NonNull PhotoView photo,
            @NonNull RecyclerView rvReport, @NonNull RelativeLayout rvReportDicom,
            @NonNull LinearLayout rvSelect, @NonNull RecyclerView rvSeries,
            @NonNull SeekBar seekBar, @NonNull Spinner spinnerTime, @NonNull Spinner spinnerType,
            @NonNull Toolbar toolBar, @NonNull TextView txtFrames) {
        this.rootView = rootView;
        this.photo = photo;
        this.rvReport = rvReport;
        this.rvReportDicom = rvReportDicom;
        this.rvSelect = rvSelect;
        this.rvSeries = rvSeries;
        this.seekBar = seekBar;
        this.spinnerTime = spinnerTime;
        this.spinnerType = spinnerType;
        this.toolBar = toolBar;
        this.txtFrames = txtFrames;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root given to bind, already narrowed to LinearLayout.
        return rootView;
    }

    @NonNull
    public static ActivityPatientDicomBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates without a parent, so the returned root stays detached until the caller adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPatientDicomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is always passed, so inflate returns the layout's own LinearLayout root rather
        // than the parent; attaching happens only through addView below.
        View root = inflater.inflate(R.layout.activity_patient_dicom, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPatientDicomBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The ten lookups run in declaration order and stop at the first miss. With seekBar and
        // txtFrames both absent, the message names seekBar, since its check comes earlier.
        missingId: {
            id = R.id.photo;
            PhotoView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.rvReport;
            RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
            if (rvReport == null) {
                break missingId;
            }

            id = R.id.rvReportDicom;
            RelativeLayout rvReportDicom = ViewBindings.findChildViewById(rootView, id);
            if (rvReportDicom == null) {
                break missingId;
            }

            id = R.id.rvSelect;
            LinearLayout rvSelect = ViewBindings.findChildViewById(rootView, id);
            if (rvSelect == null) {
                break missingId;
            }

            id = R.id.rvSeries;
            RecyclerView rvSeries = ViewBindings.findChildViewById(rootView, id);
            if (rvSeries == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.spinnerTime;
            Spinner spinnerTime = ViewBindings.findChildViewById(rootView, id);
            if (spinnerTime == null) {
                break missingId;
            }

            id = R.id.spinnerType;
            Spinner spinnerType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerType == null) {
                break missingId;
            }

            id = R.id.toolBar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.txtFrames;
            TextView txtFrames = ViewBindings.findChildViewById(rootView, id);
            if (txtFrames == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a layout whose root has another type fails this
            // cast even after all ten lookups succeed.
            return new ActivityPatientDicomBinding((LinearLayout) rootView, photo, rvReport,
                    rvReportDicom, rvSelect, rvSeries, seekBar, spinnerTime, spinnerType, toolBar,
                    txtFrames);
        }
        // Only a break reaches this line, so id is the first resource that was not found, and
        // getResourceName makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

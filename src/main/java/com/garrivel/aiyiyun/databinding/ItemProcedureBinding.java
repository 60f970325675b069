/*
 * Binds the item_procedure layout. Its ConstraintLayout root holds six ConstraintLayout
 * containers, plus a TextView and an EditText for each of duration, frequency, treatment method,
 * treatment name, treatment note and treatment part. The inflate overloads build the view tree and
 * delegate to bind. bind looks up all eighteen child views in a fixed order. It either returns a
 * binding holding them or throws a NullPointerException naming the first view it could not find.
 * Callers read and write the entered values through the EditText fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemProcedureBinding implements ViewBinding {

    /**
     * Reached through getRoot. It is the very view passed to bind, and is distinct from the six ly
     * containers, which bind finds among its descendants.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The six ly fields are ConstraintLayout containers found by id under the root, one for each
     * field group.
     */
    @NonNull
    public final ConstraintLayout lyDuration;

    @NonNull
    public final ConstraintLayout lyFrequency;

    @NonNull
    public final ConstraintLayout lyTreatmentMethod;

    @NonNull
    public final ConstraintLayout lyTreatmentName;

    @NonNull
    public final ConstraintLayout lyTreatmentNote;

    @NonNull
    public final ConstraintLayout lyTreatmentPart;

    /**
     * Each group pairs a TextView such as tvDuration with an EditText whose name ends in Content,
     * such as tvDurationContent. Despite the tv prefix, the Content fields are EditText, so typed
     * input is read from them.
     */
    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final EditText tvDurationContent;

    @NonNull
    public final TextView tvFrequency;

    @NonNull
    public final EditText tvFrequencyContent;

    @NonNull
    public final TextView tvTreatmentMethod;

    @NonNull
    public final EditText tvTreatmentMethodContent;

    @NonNull
    public final TextView tvTreatmentName;

    @NonNull
    public final EditText tvTreatmentNameContent;

    @NonNull
    public final TextView tvTreatmentNote;

    @NonNull
    public final EditText tvTreatmentNoteContent;

    @NonNull
    public final TextView tvTreatmentPart;

    @NonNull
    public final EditText tvTreatmentPartContent;

    /**
     * Private, so an instance can only be obtained through bind, directly or via inflate. bind
     * passes only views it has found to be non-null.
     */
    private ItemProcedureBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout lyDuration,
                                 @NonNull ConstraintLayout lyFrequency,
                                 @NonNull ConstraintLayout lyTreatmentMethod,
                                 @NonNull ConstraintLayout lyTreatmentName,
                                 @NonNull ConstraintLayout lyTreatmentNote,
                                 @NonNull ConstraintLayout lyTreatmentPart,
                                 @NonNull TextView tvDuration,
                                 @NonNull EditText tvDurationContent,
                                 @NonNull TextView tvFrequency,
                                 @NonNull EditText tvFrequencyContent,
                                 @NonNull TextView tvTreatmentMethod,
                                 @NonNull EditText tvTreatmentMethodContent,
                                 @NonNull TextView tvTreatmentName,
                                 @NonNull EditText tvTreatmentNameContent,
                                 @NonNull TextView tvTreatmentNote,
                                 @NonNull EditText tvTreatmentNoteContent,
                                 @NonNull TextView tvTreatmentPart,
                                 @NonNull EditText tvTreatmentPartContent) {
        this.rootView = rootView;
        this.lyDuration = lyDuration;
        this.lyFrequency = lyFrequency;
        this.lyTreatmentMethod = lyTreatmentMethod;
        this.lyTreatmentName = lyTreatmentName;
        this.lyTreatmentNote = lyTreatmentNote;
        this.lyTreatmentPart = lyTreatmentPart;
        this.tvDuration = tvDuration;
        this.tvDurationContent = tvDurationContent;
        this.tvFrequency = tvFrequency;
        this.tvFrequencyContent = tvFrequencyContent;
        this.tvTreatmentMethod = tvTreatmentMethod;
        this.tvTreatmentMethodContent = tvTreatmentMethodContent;
        this.tvTreatmentName = tvTreatmentName;
        this.tvTreatmentNameContent = tvTreatmentNameContent;
        this.tvTreatmentNote = tvTreatmentNote;
        this.tvTreatmentNoteContent = tvTreatmentNoteContent;
        this.tvTreatmentPart = tvTreatmentPart;
        this.tvTreatmentPartContent = tvTreatmentPartContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProcedureBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflated root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProcedureBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, which makes inflate return the layout root rather
        // than parent. parent is passed only so the inflater can create layout params for it.
        // Attaching is done by hand below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_procedure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProcedureBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and never reset. When the block below is left early,
        // it still holds the id of the view that was not found.
        int id;
        // A break out of this labeled block skips the return and falls through to the throw. For
        // example, suppose ly_duration through tv_frequency are found but tv_frequency_content is
        // not. The break at that check leaves id equal to R.id.tv_frequency_content, and only that
        // name appears in the message.
        missingId: {
            id = R.id.ly_duration;
            // findChildViewById searches the views below rootView, not rootView itself. Its
            // generic result is assigned to the declared type, so a view with this id but of
            // another class throws ClassCastException.
            ConstraintLayout lyDuration = ViewBindings.findChildViewById(rootView, id);
            if (lyDuration == null) {
                break missingId;
            }

            id = R.id.ly_frequency;
            ConstraintLayout lyFrequency = ViewBindings.findChildViewById(rootView, id);
            if (lyFrequency == null) {
                break missingId;
            }

            id = R.id.ly_treatment_method;
            ConstraintLayout lyTreatmentMethod = ViewBindings.findChildViewById(rootView, id);
            if (lyTreatmentMethod == null) {
                break missingId;
            }

            id = R.id.ly_treatment_name;
            ConstraintLayout lyTreatmentName = ViewBindings.findChildViewById(rootView, id);
            if (lyTreatmentName == null) {
                break missingId;
            }

            id = R.id.ly_treatment_note;
            ConstraintLayout lyTreatmentNote = ViewBindings.findChildViewById(rootView, id);
            if (lyTreatmentNote == null) {
                break missingId;
            }

            id = R.id.ly_treatment_part;
            ConstraintLayout lyTreatmentPart = ViewBindings.findChildViewById(rootView, id);
            if (lyTreatmentPart == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_duration_content;
            EditText tvDurationContent = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationContent == null) {
                break missingId;
            }

            id = R.id.tv_frequency;
            TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
            if (tvFrequency == null) {
                break missingId;
            }

            id = R.id.tv_frequency_content;
            EditText tvFrequencyContent = ViewBindings.findChildViewById(rootView, id);
            if (tvFrequencyContent == null) {
                break missingId;
            }

            // From here the ids mix snake case and camel case, such as tv_treatmentMethod. Each
            // must match the layout's id exactly, because the R.id names come from the layout ids.
            id = R.id.tv_treatmentMethod;
            TextView tvTreatmentMethod = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentMethod == null) {
                break missingId;
            }

            id = R.id.tv_treatmentMethod_content;
            EditText tvTreatmentMethodContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentMethodContent == null) {
                break missingId;
            }

            id = R.id.tv_treatmentName;
            TextView tvTreatmentName = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentName == null) {
                break missingId;
            }

            id = R.id.tv_treatmentName_content;
            EditText tvTreatmentNameContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentNameContent == null) {
                break missingId;
            }

            id = R.id.tv_treatmentNote;
            TextView tvTreatmentNote = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentNote == null) {
                break missingId;
            }

            id = R.id.tv_treatmentNote_content;
            EditText tvTreatmentNoteContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentNoteContent == null) {
                break missingId;
            }

            id = R.id.tv_treatmentPart;
            TextView tvTreatmentPart = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentPart == null) {
                break missingId;
            }

            id = R.id.tv_treatmentPart_content;
            EditText tvTreatmentPartContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentPartContent == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeed. The cast requires the layout's root
            // to be a ConstraintLayout.
            return new ItemProcedureBinding((ConstraintLayout) rootView, lyDuration, lyFrequency,
                    lyTreatmentMethod, lyTreatmentName, lyTreatmentNote, lyTreatmentPart,
                    tvDuration, tvDurationContent, tvFrequency, tvFrequencyContent,
                    tvTreatmentMethod, tvTreatmentMethodContent, tvTreatmentName,
                    tvTreatmentNameContent, tvTreatmentNote, tvTreatmentNoteContent, tvTreatmentPart,
                    tvTreatmentPartContent);
        }
        // getResourceName turns the integer id into its package:type/entry form, so the message
        // names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

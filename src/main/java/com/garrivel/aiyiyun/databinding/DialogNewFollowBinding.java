/*
 * Binds the dialog_new_follow layout to twenty-five typed child views under a LinearLayout root:
 * four buttons, five arrow images, five ConstraintLayout containers and eleven TextView fields.
 * Both inflate overloads build the tree and pass it to bind, which looks up every child in a fixed
 * order and builds the instance only after all twenty-five are found. A missing child aborts the
 * whole bind with a NullPointerException naming that ID, so no instance ever has an absent field.
 * All fields are final and set once by the private constructor.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogNewFollowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * btnCancel and btnSave are plain Button while btnClose and btnOK are ImageButton; each layout
     * ID must map to the matching class or bind fails with ClassCastException at that lookup.
     */
    @NonNull
    public final Button btnCancel;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final ImageButton btnOK;

    @NonNull
    public final Button btnSave;

    /**
     * Bound to contact_arrow without a number; the four that follow use contact_arrow2 through
     * contact_arrow5.
     */
    @NonNull
    public final ImageView contactArrow;

    @NonNull
    public final ImageView contactArrow2;

    @NonNull
    public final ImageView contactArrow3;

    @NonNull
    public final ImageView contactArrow4;

    @NonNull
    public final ImageView contactArrow5;

    /**
     * These containers are bound by ID only; views nested inside them are still reachable as
     * separate fields because findChildViewById searches the whole subtree below the root.
     */
    @NonNull
    public final ConstraintLayout lySfbd;

    @NonNull
    public final ConstraintLayout lySfbt;

    @NonNull
    public final ConstraintLayout lySffs;

    @NonNull
    public final ConstraintLayout lySfsj;

    @NonNull
    public final ConstraintLayout lyZlfa;

    @NonNull
    public final TextView tvFormValue;

    /**
     * tvName1 to tvName5 are five independent TextView fields; nothing in this class pairs them
     * with the containers or arrows.
     */
    @NonNull
    public final TextView tvName1;

    @NonNull
    public final TextView tvName2;

    @NonNull
    public final TextView tvName3;

    @NonNull
    public final TextView tvName4;

    @NonNull
    public final TextView tvName5;

    /**
     * The value TextViews are found under IDs following the tv_*_value pattern; tvTitleValue is
     * distinct from tvTitle, which is looked up under R.id.tvTitle.
     */
    @NonNull
    public final TextView tvTimeValue;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleValue;

    @NonNull
    public final TextView tvTreatmentValue;

    @NonNull
    public final TextView tvWayValue;

    /**
     * Takes the root plus the twenty-five children in the same order bind finds them; swapping two
     * same-typed parameters would compile yet bind views to the wrong fields.
     */
    private DialogNewFollowBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull ImageButton btnClose, @NonNull ImageButton btnOK, @NonNull Button btnSave,
            @NonNull ImageView contactArrow, @NonNull ImageView contactArrow2,
            @NonNull ImageView contactArrow3, @NonNull ImageView contactArrow4,
            @NonNull ImageView contactArrow5, @NonNull ConstraintLayout lySfbd,
            @NonNull ConstraintLayout lySfbt, @NonNull ConstraintLayout lySffs,
            @NonNull ConstraintLayout lySfsj, @NonNull ConstraintLayout lyZlfa,
            @NonNull TextView tvFormValue, @NonNull TextView tvName1, @NonNull TextView tvName2,
            @NonNull TextView tvName3, @NonNull TextView tvName4, @NonNull TextView tvName5,
            @NonNull TextView tvTimeValue, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleValue, @NonNull TextView tvTreatmentValue,
            @NonNull TextView tvWayValue) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnOK = btnOK;
        this.btnSave = btnSave;
        this.contactArrow = contactArrow;
        this.contactArrow2 = contactArrow2;
        this.contactArrow3 = contactArrow3;
        this.contactArrow4 = contactArrow4;
        this.contactArrow5 = contactArrow5;
        this.lySfbd = lySfbd;
        this.lySfbt = lySfbt;
        this.lySffs = lySffs;
        this.lySfsj = lySfsj;
        this.lyZlfa = lyZlfa;
        this.tvFormValue = tvFormValue;
        this.tvName1 = tvName1;
        this.tvName2 = tvName2;
        this.tvName3 = tvName3;
        this.tvName4 = tvName4;
        this.tvName5 = tvName5;
        this.tvTimeValue = tvTimeValue;
        this.tvTitle = tvTitle;
        this.tvTitleValue = tvTitleValue;
        this.tvTreatmentValue = tvTreatmentValue;
        this.tvWayValue = tvWayValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view that was passed to bind, already cast to LinearLayout.
        return rootView;
    }

    @NonNull
    public static DialogNewFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root element's container-dependent layout attributes
        // are dropped and the caller supplies params when adding it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is only used for layout params here; since attachToRoot is false the inflater
        // returns the layout root, which is what bind needs, rather than parent.
        View root = inflater.inflate(R.layout.dialog_new_follow, parent, false);
        // Attaching after inflation keeps the returned binding tied to the inflated root; a true
        // attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nothing checks which layout the view came from, so any tree whose root is a LinearLayout and
     * whose descendants carry these IDs with matching classes will bind.
     */
    @NonNull
    public static DialogNewFollowBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Each step assigns id before searching, so whichever lookup breaks leaves its own ID for
        // the message; if tv_name3 is missing, the eighteenth lookup breaks and the last seven,
        // tv_name4 through tv_way_value, are skipped.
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

            id = R.id.contact_arrow;
            ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
            if (contactArrow == null) {
                break missingId;
            }

            id = R.id.contact_arrow2;
            ImageView contactArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (contactArrow2 == null) {
                break missingId;
            }

            id = R.id.contact_arrow3;
            ImageView contactArrow3 = ViewBindings.findChildViewById(rootView, id);
            if (contactArrow3 == null) {
                break missingId;
            }

            id = R.id.contact_arrow4;
            ImageView contactArrow4 = ViewBindings.findChildViewById(rootView, id);
            if (contactArrow4 == null) {
                break missingId;
            }

            id = R.id.contact_arrow5;
            ImageView contactArrow5 = ViewBindings.findChildViewById(rootView, id);
            if (contactArrow5 == null) {
                break missingId;
            }

            id = R.id.ly_sfbd;
            ConstraintLayout lySfbd = ViewBindings.findChildViewById(rootView, id);
            if (lySfbd == null) {
                break missingId;
            }

            id = R.id.ly_sfbt;
            ConstraintLayout lySfbt = ViewBindings.findChildViewById(rootView, id);
            if (lySfbt == null) {
                break missingId;
            }

            id = R.id.ly_sffs;
            ConstraintLayout lySffs = ViewBindings.findChildViewById(rootView, id);
            if (lySffs == null) {
                break missingId;
            }

            id = R.id.ly_sfsj;
            ConstraintLayout lySfsj = ViewBindings.findChildViewById(rootView, id);
            if (lySfsj == null) {
                break missingId;
            }

            id = R.id.ly_zlfa;
            ConstraintLayout lyZlfa = ViewBindings.findChildViewById(rootView, id);
            if (lyZlfa == null) {
                break missingId;
            }

            id = R.id.tv_form_value;
            TextView tvFormValue = ViewBindings.findChildViewById(rootView, id);
            if (tvFormValue == null) {
                break missingId;
            }

            id = R.id.tv_name1;
            TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvName1 == null) {
                break missingId;
            }

            id = R.id.tv_name2;
            TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvName2 == null) {
                break missingId;
            }

            id = R.id.tv_name3;
            TextView tvName3 = ViewBindings.findChildViewById(rootView, id);
            if (tvName3 == null) {
                break missingId;
            }

            id = R.id.tv_name4;
            TextView tvName4 = ViewBindings.findChildViewById(rootView, id);
            if (tvName4 == null) {
                break missingId;
            }

            id = R.id.tv_name5;
            TextView tvName5 = ViewBindings.findChildViewById(rootView, id);
            if (tvName5 == null) {
                break missingId;
            }

            id = R.id.tv_time_value;
            TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeValue == null) {
                break missingId;
            }

            // Looked up by R.id.tvTitle, an ID without underscores, between tv_time_value and
            // tv_title_value.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_value;
            TextView tvTitleValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleValue == null) {
                break missingId;
            }

            id = R.id.tv_treatment_value;
            TextView tvTreatmentValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTreatmentValue == null) {
                break missingId;
            }

            id = R.id.tv_way_value;
            TextView tvWayValue = ViewBindings.findChildViewById(rootView, id);
            if (tvWayValue == null) {
                break missingId;
            }

            // Reached only after all twenty-five lookups returned non-null; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new DialogNewFollowBinding((LinearLayout) rootView, btnCancel, btnClose, btnOK,
                    btnSave, contactArrow, contactArrow2, contactArrow3, contactArrow4,
                    contactArrow5, lySfbd, lySfbt, lySffs, lySfsj, lyZlfa, tvFormValue, tvName1,
                    tvName2, tvName3, tvName4, tvName5, tvTimeValue, tvTitle, tvTitleValue,
                    tvTreatmentValue, tvWayValue);
        }
        // Only a break reaches here, so id is the failing lookup; getResourceName gives its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never need to null-check the binding
        // or its fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

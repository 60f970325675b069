/*
 * Binds the activity_eform_add_wizard layout to typed fields: three step roots, four buttons, four
 * option TextViews, an options LinearLayout, a hint and a mount-target TextView, a FrameLayout
 * container and a nested navigation bar binding. inflate creates the view tree and passes its root
 * to bind. bind resolves the 16 required ids one after another and hands them to the private
 * constructor. If any id is missing, bind throws a NullPointerException that names it, so no
 * partly filled binding is ever returned.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Instances can be made only through bind, because the constructor is private. Every field is
 * final and keeps the view found at bind time.
 */
public final class ActivityEformAddWizardBinding implements ViewBinding {

    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView btnBack2;

    @NonNull public final TextView btnFinish;

    @NonNull public final TextView btnNext1;

    @NonNull public final TextView btnNext2;

    /**
     * Bound as a plain FrameLayout, and this class adds no children to it.
     */
    @NonNull public final FrameLayout fragmentCrfContainer;

    @NonNull public final LinearLayout llOptions;

    /**
     * Holds the nested binding created from the navigation_bar view rather than the View itself.
     */
    @NonNull public final LayoutNavigationBarBinding navigationBar;

    @NonNull public final LinearLayout step1Root;

    @NonNull public final LinearLayout step2Root;

    @NonNull public final LinearLayout step3Root;

    @NonNull public final TextView tvMountTarget;

    @NonNull public final TextView tvOptFollow;

    @NonNull public final TextView tvOptOperation;

    @NonNull public final TextView tvOptPatient;

    @NonNull public final TextView tvOptSolution;

    @NonNull public final TextView tvStep2Hint;

    /**
     * Ten of these parameters are TextViews and four are LinearLayouts. Reordering them here or in
     * bind's final call still compiles but attaches fields to the wrong views, so both lists must
     * stay in the same order.
     */
    private ActivityEformAddWizardBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull TextView btnBack2,
                                          @NonNull TextView btnFinish,
                                          @NonNull TextView btnNext1,
                                          @NonNull TextView btnNext2,
                                          @NonNull FrameLayout fragmentCrfContainer,
                                          @NonNull LinearLayout llOptions,
                                          @NonNull LayoutNavigationBarBinding navigationBar,
                                          @NonNull LinearLayout step1Root,
                                          @NonNull LinearLayout step2Root,
                                          @NonNull LinearLayout step3Root,
                                          @NonNull TextView tvMountTarget,
                                          @NonNull TextView tvOptFollow,
                                          @NonNull TextView tvOptOperation,
                                          @NonNull TextView tvOptPatient,
                                          @NonNull TextView tvOptSolution,
                                          @NonNull TextView tvStep2Hint) {
        this.rootView = rootView;
        this.btnBack2 = btnBack2;
        this.btnFinish = btnFinish;
        this.btnNext1 = btnNext1;
        this.btnNext2 = btnNext2;
        this.fragmentCrfContainer = fragmentCrfContainer;
        this.llOptions = llOptions;
        this.navigationBar = navigationBar;
        this.step1Root = step1Root;
        this.step2Root = step2Root;
        this.step3Root = step3Root;
        this.tvMountTarget = tvMountTarget;
        this.tvOptFollow = tvOptFollow;
        this.tvOptOperation = tvOptOperation;
        this.tvOptPatient = tvOptPatient;
        this.tvOptSolution = tvOptSolution;
        this.tvStep2Hint = tvStep2Hint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEformAddWizardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEformAddWizardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so LayoutInflater returns the inflated root, not the
        // parent. That root is what bind needs. Attaching happens only through addView below.
        View root = inflater.inflate(R.layout.activity_eform_add_wizard, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException
        // after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEformAddWizardBinding bind(@NonNull View rootView) {
        // Lives outside the labeled block so that, after a break, it still holds the id that was
        // being looked up when the lookup returned null.
        int id;
        missingId: {
            id = R.id.btn_back2;
            // findChildViewById searches rootView's children. The cast to TextView happens at this
            // assignment, so a view of another class under this id throws a ClassCastException
            // rather than counting as missing.
            TextView btnBack2 = ViewBindings.findChildViewById(rootView, id);
            if (btnBack2 == null) {
                break missingId;
            }

            id = R.id.btn_finish;
            TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
            if (btnFinish == null) {
                break missingId;
            }

            id = R.id.btn_next1;
            TextView btnNext1 = ViewBindings.findChildViewById(rootView, id);
            if (btnNext1 == null) {
                break missingId;
            }

            id = R.id.btn_next2;
            TextView btnNext2 = ViewBindings.findChildViewById(rootView, id);
            if (btnNext2 == null) {
                break missingId;
            }

            id = R.id.fragment_crf_container;
            FrameLayout fragmentCrfContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentCrfContainer == null) {
                break missingId;
            }

            id = R.id.ll_options;
            LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
            if (llOptions == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The nested bind runs before the step roots are checked, so any exception it raises
            // reaches the caller first and replaces this method's missing-view message.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            // Only the first missing id is reported. If step1_root and step3_root are both absent,
            // the message names step1_root alone, because the break skips every later lookup.
            id = R.id.step1_root;
            LinearLayout step1Root = ViewBindings.findChildViewById(rootView, id);
            if (step1Root == null) {
                break missingId;
            }

            id = R.id.step2_root;
            LinearLayout step2Root = ViewBindings.findChildViewById(rootView, id);
            if (step2Root == null) {
                break missingId;
            }

            id = R.id.step3_root;
            LinearLayout step3Root = ViewBindings.findChildViewById(rootView, id);
            if (step3Root == null) {
                break missingId;
            }

            id = R.id.tv_mount_target;
            TextView tvMountTarget = ViewBindings.findChildViewById(rootView, id);
            if (tvMountTarget == null) {
                break missingId;
            }

            id = R.id.tv_opt_follow;
            TextView tvOptFollow = ViewBindings.findChildViewById(rootView, id);
            if (tvOptFollow == null) {
                break missingId;
            }

            id = R.id.tv_opt_operation;
            TextView tvOptOperation = ViewBindings.findChildViewById(rootView, id);
            if (tvOptOperation == null) {
                break missingId;
            }

            id = R.id.tv_opt_patient;
            TextView tvOptPatient = ViewBindings.findChildViewById(rootView, id);
            if (tvOptPatient == null) {
                break missingId;
            }

            id = R.id.tv_opt_solution;
            TextView tvOptSolution = ViewBindings.findChildViewById(rootView, id);
            if (tvOptSolution == null) {
                break missingId;
            }

            id = R.id.tv_step2_hint;
            TextView tvStep2Hint = ViewBindings.findChildViewById(rootView, id);
            if (tvStep2Hint == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after all 16 lookups succeed. A root of
            // any other type fails here with a ClassCastException.
            return new ActivityEformAddWizardBinding((ConstraintLayout) rootView, btnBack2, btnFinish,
                    btnNext1, btnNext2, fragmentCrfContainer, llOptions, binding_navigationBar,
                    step1Root, step2Root, step3Root, tvMountTarget, tvOptFollow, tvOptOperation,
                    tvOptPatient, tvOptSolution, tvStep2Hint);
        }
        // For example, a layout lacking tv_step2_hint yields "Missing required view with ID:
        // com.garrivel.aiyiyun:id/tv_step2_hint".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

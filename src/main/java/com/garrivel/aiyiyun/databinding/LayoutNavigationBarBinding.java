/*
 * Binds layout_navigation_bar, a ConstraintLayout holding back, cancel and edit icons, title and
 * subtitle text, an action group made of an icon and a label, and a switch built from a track, a
 * thumb view and a label. inflate builds the tree, and bind looks up all twelve children by ID in
 * a fixed order. It builds the binding only when every child is present. The first absent child
 * ends the lookup and its resource name goes into the thrown exception, so later children are
 * never checked.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.NavSubtitleTextView;
import com.garrivel.aiyiyun.R;

/**
 * @noinspection unused
 */
public final class LayoutNavigationBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flNavSwitchTrack;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivNavAction;

    @NonNull
    public final LinearLayout llNavAction;

    @NonNull
    public final LinearLayout llNavSwitch;

    @NonNull
    public final TextView tvNavAction;

    @NonNull
    public final TextView tvNavSwitchLabel;

    /**
     * Typed as NavSubtitleTextView, so the tv_sub_title view must be that class or a subclass, or
     * the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final NavSubtitleTextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so a view of any class with ID v_nav_switch_thumb satisfies the lookup.
     */
    @NonNull
    public final View vNavSwitchThumb;

    /**
     * Parameter order must match the positional arguments passed from bind. Swapping two views of
     * the same type, such as ivBack and ivCancel, would still compile but bind each field to the
     * other view.
     */
    private LayoutNavigationBarBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull FrameLayout flNavSwitchTrack, @NonNull ImageView ivBack,
                                       @NonNull ImageView ivCancel, @NonNull ImageView ivEdit,
                                       @NonNull ImageView ivNavAction,
                                       @NonNull LinearLayout llNavAction,
                                       @NonNull LinearLayout llNavSwitch, @NonNull TextView tvNavAction,
                                       @NonNull TextView tvNavSwitchLabel,
                                       @NonNull NavSubtitleTextView tvSubTitle,
                                       @NonNull TextView tvTitle, @NonNull View vNavSwitchThumb) {
        this.rootView = rootView;
        this.flNavSwitchTrack = flNavSwitchTrack;
        this.ivBack = ivBack;
        this.ivCancel = ivCancel;
        this.ivEdit = ivEdit;
        this.ivNavAction = ivNavAction;
        this.llNavAction = llNavAction;
        this.llNavSwitch = llNavSwitch;
        this.tvNavAction = tvNavAction;
        this.tvNavSwitchLabel = tvNavSwitchLabel;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.vNavSwitchThumb = vNavSwitchThumb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_ attributes on the root are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Nothing is attached during inflation; the addView below needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_navigation_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNavigationBarBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block and is reported by its resource name.
        int id;
        missingId:
        {
            // Each step stores its ID in id first, so the shared error path after the block can
            // name it. For example, if iv_edit is missing, id is R.id.iv_edit and nothing from
            // ll_nav_action onward is looked up.
            id = R.id.fl_nav_switch_track;
            FrameLayout flNavSwitchTrack = ViewBindings.findChildViewById(rootView, id);
            if (flNavSwitchTrack == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_nav_action;
            ImageView ivNavAction = ViewBindings.findChildViewById(rootView, id);
            if (ivNavAction == null) {
                break missingId;
            }

            id = R.id.ll_nav_action;
            LinearLayout llNavAction = ViewBindings.findChildViewById(rootView, id);
            if (llNavAction == null) {
                break missingId;
            }

            id = R.id.ll_nav_switch;
            LinearLayout llNavSwitch = ViewBindings.findChildViewById(rootView, id);
            if (llNavSwitch == null) {
                break missingId;
            }

            id = R.id.tv_nav_action;
            TextView tvNavAction = ViewBindings.findChildViewById(rootView, id);
            if (tvNavAction == null) {
                break missingId;
            }

            id = R.id.tv_nav_switch_label;
            TextView tvNavSwitchLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNavSwitchLabel == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            NavSubtitleTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return means all twelve children were found.
            id = R.id.v_nav_switch_thumb;
            View vNavSwitchThumb = ViewBindings.findChildViewById(rootView, id);
            if (vNavSwitchThumb == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new LayoutNavigationBarBinding((ConstraintLayout) rootView, flNavSwitchTrack, ivBack, ivCancel,
                    ivEdit, ivNavAction, llNavAction, llNavSwitch, tvNavAction, tvNavSwitchLabel, tvSubTitle,
                    tvTitle, vNavSwitchThumb);
        }
        // getResourceName returns the full package:type/entry form, so the message ends in id/
        // followed by the missing view's ID name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

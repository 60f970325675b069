/*
 * Holds direct references to the eleven child views of the dialog_join_team layout under a
 * LinearLayout root, so callers reach them as fields instead of repeated lookups. Both inflate
 * overloads build the view tree and hand it to bind. bind resolves every child in a fixed order
 * and either returns a fully populated instance or throws NullPointerException naming the first
 * absent ID. Instances can only come from bind, because the constructor is private, and their
 * fields never change after construction.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.SixDigitCodeInputView;
import com.garrivel.aiyiyun.R;

public final class DialogJoinTeamBinding implements ViewBinding {
    /**
     * Root of the layout; returned by getRoot and cast from the view passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final ImageButton btnOK;

    /**
     * Typed as SixDigitCodeInputView, so the layout's codeInputView element must be that class or
     * a subclass, or bind fails with ClassCastException at that lookup.
     */
    @NonNull
    public final SixDigitCodeInputView codeInputView;

    @NonNull
    public final ImageView contactArrow;

    @NonNull
    public final EditText edCode;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ConstraintLayout lyYqm;

    @NonNull
    public final ConstraintLayout lyZlfa;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvName1;

    @NonNull
    public final TextView tvTitle;

    private DialogJoinTeamBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
            @NonNull ImageButton btnOK, @NonNull SixDigitCodeInputView codeInputView,
            @NonNull ImageView contactArrow, @NonNull EditText edCode, @NonNull ImageView ivAvatar,
            @NonNull ConstraintLayout lyYqm, @NonNull ConstraintLayout lyZlfa,
            @NonNull TextView tvDescription, @NonNull TextView tvName1, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnOK = btnOK;
        this.codeInputView = codeInputView;
        this.contactArrow = contactArrow;
        this.edCode = edCode;
        this.ivAvatar = ivAvatar;
        this.lyYqm = lyYqm;
        this.lyZlfa = lyZlfa;
        this.tvDescription = tvDescription;
        this.tvName1 = tvName1;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogJoinTeamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the inflater has no container to derive layout params from
        // and the root keeps default params until someone adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogJoinTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent's type while leaving the attach step to the code below, so bind always
        // receives the layout root itself rather than parent.
        View root = inflater.inflate(R.layout.dialog_join_team, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout because of the cast at the end, and the eleven children are
     * searched below the root, not on it.
     */
    @NonNull
    public static DialogJoinTeamBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // id always holds the ID of the lookup in progress, so a break leaves it pointing at the
        // missing view; with ed_code absent, four lookups succeed, the fifth breaks, and the last
        // six are never tried.
        missingId: {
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

            id = R.id.codeInputView;
            SixDigitCodeInputView codeInputView = ViewBindings.findChildViewById(rootView, id);
            if (codeInputView == null) {
                break missingId;
            }

            id = R.id.contact_arrow;
            ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
            if (contactArrow == null) {
                break missingId;
            }

            id = R.id.ed_code;
            EditText edCode = ViewBindings.findChildViewById(rootView, id);
            if (edCode == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ly_yqm;
            ConstraintLayout lyYqm = ViewBindings.findChildViewById(rootView, id);
            if (lyYqm == null) {
                break missingId;
            }

            id = R.id.ly_zlfa;
            ConstraintLayout lyZlfa = ViewBindings.findChildViewById(rootView, id);
            if (lyZlfa == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_name1;
            TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvName1 == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogJoinTeamBinding((LinearLayout) rootView, btnClose, btnOK, codeInputView,
                    contactArrow, edCode, ivAvatar, lyYqm, lyZlfa, tvDescription, tvName1,
                    tvTitle);
        }
        // getResourceName yields the package:type/entry form, so the message carries the ID's name
        // rather than its raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here keeps partial bindings from escaping; no instance exists unless all eleven
        // lookups succeeded.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

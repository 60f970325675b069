/*
 * Binds layout_group_item, a LinearLayout holding a keyword field, AND and OR buttons, an
 * add-group button, a delete icon and two LinearLayout containers, layoutChildGroups and
 * layoutGroupConditions. inflate builds the tree, and bind looks up the seven children by ID in a
 * fixed order. It stops at the first absent child and throws with that child's resource name. The
 * root is exposed twice, through getRoot and as layoutGroupItem.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * @noinspection unused
 */
public final class LayoutGroupItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAddGroup;

    @NonNull
    public final Button btnAnd;

    @NonNull
    public final Button btnOr;

    @NonNull
    public final EditText etKeyword;

    @NonNull
    public final ImageView ivDeleteGroup;

    /**
     * Both containers are typed as LinearLayout; a child with the same ID but of another view
     * class fails in bind with a ClassCastException.
     */
    @NonNull
    public final LinearLayout layoutChildGroups;

    @NonNull
    public final LinearLayout layoutGroupConditions;

    /**
     * This is the same object as rootView; it comes from casting the root, not from an ID lookup.
     */
    @NonNull
    public final LinearLayout layoutGroupItem;

    private LayoutGroupItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddGroup,
                                   @NonNull Button btnAnd, @NonNull Button btnOr, @NonNull EditText etKeyword,
                                   @NonNull ImageView ivDeleteGroup,
                                   @NonNull LinearLayout layoutChildGroups,
                                   @NonNull LinearLayout layoutGroupConditions,
                                   @NonNull LinearLayout layoutGroupItem) {
        this.rootView = rootView;
        this.btnAddGroup = btnAddGroup;
        this.btnAnd = btnAnd;
        this.btnOr = btnOr;
        this.etKeyword = etKeyword;
        this.ivDeleteGroup = ivDeleteGroup;
        this.layoutChildGroups = layoutChildGroups;
        this.layoutGroupConditions = layoutGroupConditions;
        this.layoutGroupItem = layoutGroupItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout_ attributes on the root are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent only supplies layout params during inflation; the addView below needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGroupItemBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block and is reported by its resource name.
        int id;
        missingId:
        {
            // The order affects only the error message. If btn_add_group and et_keyword are both
            // absent, the break happens at btn_add_group, and that name is reported.
            id = R.id.btn_add_group;
            Button btnAddGroup = ViewBindings.findChildViewById(rootView, id);
            if (btnAddGroup == null) {
                break missingId;
            }

            id = R.id.btn_and;
            Button btnAnd = ViewBindings.findChildViewById(rootView, id);
            if (btnAnd == null) {
                break missingId;
            }

            id = R.id.btn_or;
            Button btnOr = ViewBindings.findChildViewById(rootView, id);
            if (btnOr == null) {
                break missingId;
            }

            id = R.id.et_keyword;
            EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
            if (etKeyword == null) {
                break missingId;
            }

            id = R.id.iv_delete_group;
            ImageView ivDeleteGroup = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteGroup == null) {
                break missingId;
            }

            id = R.id.layout_child_groups;
            LinearLayout layoutChildGroups = ViewBindings.findChildViewById(rootView, id);
            if (layoutChildGroups == null) {
                break missingId;
            }

            id = R.id.layout_group_conditions;
            LinearLayout layoutGroupConditions = ViewBindings.findChildViewById(rootView, id);
            if (layoutGroupConditions == null) {
                break missingId;
            }

            // The root is cast directly instead of being looked up, because it is the view this
            // field stands for.
            LinearLayout layoutGroupItem = (LinearLayout) rootView;

            // The first and last arguments are the same root cast to LinearLayout; any other root
            // type fails with a ClassCastException.
            return new LayoutGroupItemBinding((LinearLayout) rootView, btnAddGroup, btnAnd, btnOr, etKeyword,
                    ivDeleteGroup, layoutChildGroups, layoutGroupConditions, layoutGroupItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

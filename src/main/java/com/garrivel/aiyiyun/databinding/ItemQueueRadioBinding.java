/*
 * Binds the item_queue_radio layout: a ConstraintLayout root with a RadioButton, rbOption, and a
 * TextView, tvOption. bind checks the two children in order, rb_option first, and the first
 * missing one aborts with a NullPointerException naming it. The inflate overloads build the view
 * and route it through bind.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemQueueRadioBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton rbOption;

    @NonNull
    public final TextView tvOption;

    private ItemQueueRadioBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull RadioButton rbOption,
                                  @NonNull TextView tvOption) {
        this.rootView = rootView;
        this.rbOption = rbOption;
        this.tvOption = tvOption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQueueRadioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQueueRadioBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the layout root itself rather than parent,
        // which is the view bind expects. When attachToParent is true, the root is added to parent
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_queue_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQueueRadioBinding bind(@NonNull View rootView) {
        // Each lookup has its own id variable, and each failure builds its message from the id it
        // just tried. If both views are missing, only rb_option is reported.
        int rbId = R.id.rb_option;
        RadioButton rbOption = ViewBindings.findChildViewById(rootView, rbId);
        if (rbOption == null) {
            String missing = rootView.getResources().getResourceName(rbId);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        int tvId = R.id.tv_option;
        TextView tvOption = ViewBindings.findChildViewById(rootView, tvId);
        if (tvOption == null) {
            String missing = rootView.getResources().getResourceName(tvId);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // The cast requires a ConstraintLayout root. Both fields are non-null here because both
        // checks above passed.
        return new ItemQueueRadioBinding((ConstraintLayout) rootView, rbOption, tvOption);
    }
}

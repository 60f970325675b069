/*
 * Gives typed, non-null access to the activity_subtype_add layout: an EditText, a TextView, and an
 * included navigation bar wrapped in its own binding, all under a ConstraintLayout root. inflate
 * builds the layout and passes it to bind. bind looks up the three IDs in turn and throws a
 * NullPointerException naming the first missing one.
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

public final class ActivitySubtypeAddBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout, unlike the LinearLayout roots of the other bindings here; bind
     * casts the passed view to it, so a root of another type fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The snake_case IDs ed_name and tv_save back the camelCase fields edName and tvSave, and bind
     * looks them up by the snake_case IDs.
     */
    @NonNull
    public final EditText edName;

    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final TextView tvSave;

    private ActivitySubtypeAddBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edName,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvSave) {
        this.rootView = rootView;
        this.edName = edName;
        this.navigationBar = navigationBar;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubtypeAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubtypeAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the addView below throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_subtype_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubtypeAddBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.ed_name;
            EditText edName = ViewBindings.findChildViewById(rootView, id);
            if (edName == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            return new ActivitySubtypeAddBinding((ConstraintLayout) rootView, edName,
                    binding_navigationBar, tvSave);
        }
        // id holds the first ID whose lookup returned null; if only tv_save is missing, the
        // message carries the resource name ending in id/tv_save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

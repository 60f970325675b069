/*
 * Binds the layout_empty_outpatient layout: a LinearLayout root with one required text child,
 * tv_empty. inflate builds the tree, and bind finds that child or throws with its resource name
 * when it is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * @noinspection unused
 */
public final class LayoutEmptyOutpatientBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvEmpty;

    private LayoutEmptyOutpatientBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyOutpatientBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, layout_ attributes on the root are ignored rather than turned into
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyOutpatientBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; attachment is done by addView,
        // so attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_empty_outpatient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmptyOutpatientBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block and is reported by its resource name.
        int id;
        missingId:
        {
            // With a single lookup, a failed bind always names tv_empty; the message ends in
            // id/tv_empty.
            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast.
            return new LayoutEmptyOutpatientBinding((LinearLayout) rootView, tvEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

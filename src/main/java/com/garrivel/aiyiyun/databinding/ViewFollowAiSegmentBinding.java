/*
 * Binds the view_follow_ai_segment layout, a LinearLayout root with two required TextViews. Either
 * inflate overload creates the tree and passes it to bind, which looks up both views below the
 * root. bind returns a complete binding or throws for the first view it cannot find.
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
 * {@code view_follow_ai_segment.xml} 的 view binding（纯 ViewBinding，不带 ViewModel）。
 */
public final class ViewFollowAiSegmentBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts it to LinearLayout, so any other root type fails there.
     */
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSegEnd;
    @NonNull
    public final TextView tvSegStart;

    /**
     * Private so instances come only from bind, where both TextViews passed their null checks.
     */
    private ViewFollowAiSegmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvSegEnd, @NonNull TextView tvSegStart) {
        this.rootView = rootView;
        this.tvSegEnd = tvSegEnd;
        this.tvSegStart = tvSegStart;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFollowAiSegmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFollowAiSegmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the segment root itself; with a parent this also gives it
        // layout params from that parent.
        View root = inflater.inflate(R.layout.view_follow_ai_segment, parent, false);
        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFollowAiSegmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // These ids are camelCase, tvSegEnd and tvSegStart, unlike the snake_case ids in the
            // other bindings, so the field names match the ids exactly.
            id = R.id.tvSegEnd;
            TextView tvSegEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvSegEnd == null) break missingId;

            // Reached only if tvSegEnd was found; when both are absent, id still holds tvSegEnd
            // and that is the name reported.
            id = R.id.tvSegStart;
            TextView tvSegStart = ViewBindings.findChildViewById(rootView, id);
            if (tvSegStart == null) break missingId;

            return new ViewFollowAiSegmentBinding((LinearLayout) rootView, tvSegEnd, tvSegStart);
        }
        // Gives a name such as "com.garrivel.aiyiyun:id/tvSegEnd" for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

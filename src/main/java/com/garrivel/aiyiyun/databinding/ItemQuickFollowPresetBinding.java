/*
 * Binds the item_quick_follow_preset layout. Its LinearLayout root holds five TextViews (tvCheck,
 * tvEnglish, tvExisting, tvTiming, tvTitle) and a plain View, vCheck. inflate inflates the layout
 * and calls bind. bind resolves the six children in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root is exposed twice, as the
 * public field root and through getRoot, and both refer to the same object.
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

public final class ItemQuickFollowPresetBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind stores the identical LinearLayout in root as well.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, since bind passes one cast view for both parameters.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvCheck;

    @NonNull
    public final TextView tvEnglish;

    @NonNull
    public final TextView tvExisting;

    @NonNull
    public final TextView tvTiming;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed only as View, so callers get just the base View API, and any view class with this id
     * is accepted.
     */
    @NonNull
    public final View vCheck;

    private ItemQuickFollowPresetBinding(@NonNull LinearLayout rootView,
                                         @NonNull LinearLayout root,
                                         @NonNull TextView tvCheck,
                                         @NonNull TextView tvEnglish,
                                         @NonNull TextView tvExisting,
                                         @NonNull TextView tvTiming,
                                         @NonNull TextView tvTitle,
                                         @NonNull View vCheck) {
        this.rootView = rootView;
        this.root = root;
        this.tvCheck = tvCheck;
        this.tvEnglish = tvEnglish;
        this.tvExisting = tvExisting;
        this.tvTiming = tvTiming;
        this.tvTitle = tvTitle;
        this.vCheck = vCheck;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQuickFollowPresetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuickFollowPresetBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root instead of parent. Attaching
        // happens on the next lines and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_quick_follow_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuickFollowPresetBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException before any missing-view check runs.
        LinearLayout root = (LinearLayout) rootView;

        int id = R.id.tv_check;
        // Each lookup has its own id variable and throw, in the order tv_check, tv_english,
        // tv_existing, tv_timing, tv_title, v_check. For example, a layout lacking both tv_timing
        // and v_check reports only tv_timing.
        TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
        if (tvCheck == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id2 = R.id.tv_english;
        TextView tvEnglish = ViewBindings.findChildViewById(rootView, id2);
        if (tvEnglish == null) {
            String missing = rootView.getResources().getResourceName(id2);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id3 = R.id.tv_existing;
        TextView tvExisting = ViewBindings.findChildViewById(rootView, id3);
        if (tvExisting == null) {
            String missing = rootView.getResources().getResourceName(id3);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id4 = R.id.tv_timing;
        TextView tvTiming = ViewBindings.findChildViewById(rootView, id4);
        if (tvTiming == null) {
            String missing = rootView.getResources().getResourceName(id4);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id5 = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id5);
        if (tvTitle == null) {
            String missing = rootView.getResources().getResourceName(id5);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        int id6 = R.id.v_check;
        View vCheck = ViewBindings.findChildViewById(rootView, id6);
        if (vCheck == null) {
            String missing = rootView.getResources().getResourceName(id6);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // rootView is cast again, but root already holds the same view, so both constructor
        // arguments point at one LinearLayout.
        return new ItemQuickFollowPresetBinding((LinearLayout) rootView, root, tvCheck, tvEnglish,
                tvExisting, tvTiming, tvTitle, vCheck);
    }
}

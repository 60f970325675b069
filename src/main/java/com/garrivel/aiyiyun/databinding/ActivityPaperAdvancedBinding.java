/*
 * Binds the advanced paper search layout: a keyword EditText, a FlexboxLayout of fields, a
 * condition TextView, a search button and a search box, plus an included navigation bar. Both
 * `inflate` overloads produce a view tree and pass its root to `bind`. `bind` resolves six
 * required children in a fixed order and builds the binding only when all are present. Otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

/**
 * 论文高级检索页（关键词 + 字段 + 条件）绑定类
 */
public final class ActivityPaperAdvancedBinding implements ViewBinding {
    /**
     * Root of the tree, returned by `getRoot`; `bind` fills it by casting the given view to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnSearch;
    @NonNull
    public final EditText etKeyword;
    @NonNull
    public final FlexboxLayout flFields;
    @NonNull
    public final LinearLayout llSearchBox;
    /**
     * Nested binding for the included navigation bar, so its child views are reached through this
     * object rather than by ID.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;
    @NonNull
    public final TextView tvCond;

    private ActivityPaperAdvancedBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnSearch,
            @NonNull EditText etKeyword,
            @NonNull FlexboxLayout flFields,
            @NonNull LinearLayout llSearchBox,
            @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull TextView tvCond) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.etKeyword = etKeyword;
        this.flFields = flFields;
        this.llSearchBox = llSearchBox;
        this.navigationBar = navigationBar;
        this.tvCond = tvCond;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaperAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaperAdvancedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attachment happens only through `addView`
        // below, so a null `parent` with `attachToParent` true fails there.
        View root = inflater.inflate(R.layout.activity_paper_advanced, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityPaperAdvancedBinding.bind(root);
    }

    @NonNull
    public static ActivityPaperAdvancedBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btnSearch, etKeyword, flFields, llSearchBox, navigation_bar,
        // tvCond. The first failure breaks out with `id` set to that ID, so if both etKeyword and
        // tvCond are absent, the message names etKeyword.
        missingId:
        {
            id = R.id.btnSearch;
            View btnSearchView = ViewBindings.findChildViewById(rootView, id);
            // The cast assumes the view under this ID is a TextView; a view of another type throws
            // ClassCastException instead of the missing-view exception.
            TextView btnSearch = btnSearchView != null ? (TextView) btnSearchView : null;
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.etKeyword;
            View etKeywordView = ViewBindings.findChildViewById(rootView, id);
            EditText etKeyword = etKeywordView != null ? (EditText) etKeywordView : null;
            if (etKeyword == null) {
                break missingId;
            }

            id = R.id.flFields;
            View flFieldsView = ViewBindings.findChildViewById(rootView, id);
            // The flexible field container comes from the Flexbox library, so the layout must
            // declare that exact type under this ID.
            FlexboxLayout flFields = flFieldsView != null ? (FlexboxLayout) flFieldsView : null;
            if (flFields == null) {
                break missingId;
            }

            id = R.id.llSearchBox;
            View llSearchBoxView = ViewBindings.findChildViewById(rootView, id);
            LinearLayout llSearchBox = llSearchBoxView != null ? (LinearLayout) llSearchBoxView : null;
            if (llSearchBox == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBarView = ViewBindings.findChildViewById(rootView, id);
            LayoutNavigationBarBinding navigationBar;
            if (navigationBarView != null) {
                // Unlike the plain views, the include is not cast; its root is wrapped in its own
                // binding.
                navigationBar = LayoutNavigationBarBinding.bind(navigationBarView);
            } else {
                break missingId;
            }

            id = R.id.tvCond;
            View tvCondView = ViewBindings.findChildViewById(rootView, id);
            TextView tvCond = tvCondView != null ? (TextView) tvCondView : null;
            if (tvCond == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed. The root cast requires the layout's top
            // element to be a LinearLayout.
            return new ActivityPaperAdvancedBinding((LinearLayout) rootView, btnSearch, etKeyword, flFields,
                    llSearchBox, navigationBar, tvCond);
        }
        // `id` still holds the ID of the failed lookup, and its resource name makes the message
        // point at the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

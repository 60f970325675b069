/*
 * Gives typed, non-null access to 28 public fields for the activity_subscription_edit layout: two
 * EditText fields, a FlexboxLayout, eight LinearLayout containers, sixteen TextViews, and an
 * included navigation bar wrapped in its own binding. Instances come only from bind, called either
 * directly on an existing tree or through the inflate overloads, which inflate the layout and then
 * call bind. bind checks every ID before constructing anything, so a caller gets either every
 * field set or a NullPointerException naming the first missing ID. The binding only holds
 * references and sets no text, listeners or visibility on any view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class ActivitySubscriptionEditBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a LinearLayout. bind casts the passed view to that type only
     * after all 28 lookups succeed, so a different root type shows up as a ClassCastException, not
     * as a missing-ID error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView btnPreview;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final EditText etExclude;

    @NonNull
    public final EditText etName;

    /**
     * Declared as FlexboxLayout, so the view with ID flTopics must be that class or a subclass.
     * findChildViewById returns it through a generic type, so a mismatch fails with a
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final FlexboxLayout flTopics;

    @NonNull
    public final LinearLayout llDay;

    @NonNull
    public final LinearLayout llDirection;

    @NonNull
    public final LinearLayout llExcludeTypes;

    @NonNull
    public final LinearLayout llHour;

    @NonNull
    public final LinearLayout llMode;

    @NonNull
    public final LinearLayout llWeekday;

    @NonNull
    public final LinearLayout llYear;

    /**
     * Unlike the other fields, this holds a LayoutNavigationBarBinding, which bind builds from the
     * view with ID navigation_bar, rather than a view.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvDirection;

    @NonNull
    public final TextView tvExcludeTypes;

    @NonNull
    public final TextView tvHour;

    @NonNull
    public final TextView tvLangSource;

    @NonNull
    public final TextView tvLangZh;

    @NonNull
    public final TextView tvModeDaily;

    @NonNull
    public final TextView tvModeMonthly;

    @NonNull
    public final TextView tvModeNote;

    @NonNull
    public final TextView tvModeWeekly;

    @NonNull
    public final TextView tvTimeNote;

    @NonNull
    public final TextView tvWeekday;

    @NonNull
    public final TextView tvYear;

    /**
     * Private, so bind is the only source of instances. Its 29 parameters are filled by position
     * and 16 of them are TextView, so swapping two arguments of the same type would still compile
     * and silently put the wrong view in a field.
     */
    private ActivitySubscriptionEditBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomBar, @NonNull TextView btnPreview,
            @NonNull TextView btnSave, @NonNull EditText etExclude, @NonNull EditText etName,
            @NonNull FlexboxLayout flTopics, @NonNull LinearLayout llDay,
            @NonNull LinearLayout llDirection, @NonNull LinearLayout llExcludeTypes,
            @NonNull LinearLayout llHour, @NonNull LinearLayout llMode,
            @NonNull LinearLayout llWeekday, @NonNull LinearLayout llYear,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvDay,
            @NonNull TextView tvDelete, @NonNull TextView tvDirection,
            @NonNull TextView tvExcludeTypes, @NonNull TextView tvHour,
            @NonNull TextView tvLangSource, @NonNull TextView tvLangZh,
            @NonNull TextView tvModeDaily, @NonNull TextView tvModeMonthly,
            @NonNull TextView tvModeNote, @NonNull TextView tvModeWeekly,
            @NonNull TextView tvTimeNote, @NonNull TextView tvWeekday, @NonNull TextView tvYear) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.btnPreview = btnPreview;
        this.btnSave = btnSave;
        this.etExclude = etExclude;
        this.etName = etName;
        this.flTopics = flTopics;
        this.llDay = llDay;
        this.llDirection = llDirection;
        this.llExcludeTypes = llExcludeTypes;
        this.llHour = llHour;
        this.llMode = llMode;
        this.llWeekday = llWeekday;
        this.llYear = llYear;
        this.navigationBar = navigationBar;
        this.tvDay = tvDay;
        this.tvDelete = tvDelete;
        this.tvDirection = tvDirection;
        this.tvExcludeTypes = tvExcludeTypes;
        this.tvHour = tvHour;
        this.tvLangSource = tvLangSource;
        this.tvLangZh = tvLangZh;
        this.tvModeDaily = tvModeDaily;
        this.tvModeMonthly = tvModeMonthly;
        this.tvModeNote = tvModeNote;
        this.tvModeWeekly = tvModeWeekly;
        this.tvTimeNote = tvTimeNote;
        this.tvWeekday = tvWeekday;
        this.tvYear = tvYear;
    }

    /**
     * Returns the same root that bind received, typed as LinearLayout rather than View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters to the inflated root; attachToRoot is always
        // false here, and any attaching happens through addView.
        View root = inflater.inflate(R.layout.activity_subscription_edit, parent, false);
        // Needs a non-null parent when attachToParent is true, or addView throws a
        // NullPointerException; the one-argument inflate passes false, so it never reaches this.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionEditBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup writes its ID into id before searching, so breaking out of this block
        // leaves id on the first ID that was not found, and nothing after it is looked up.
        missingId: {
            // The checks run in alphabetical order of ID name, from bottomBar to tvYear, not in
            // screen order; if both tvDay and tvYear are missing, only tvDay is reported because
            // its check comes first.
            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnPreview;
            TextView btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.etExclude;
            EditText etExclude = ViewBindings.findChildViewById(rootView, id);
            if (etExclude == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.flTopics;
            FlexboxLayout flTopics = ViewBindings.findChildViewById(rootView, id);
            if (flTopics == null) {
                break missingId;
            }

            id = R.id.llDay;
            LinearLayout llDay = ViewBindings.findChildViewById(rootView, id);
            if (llDay == null) {
                break missingId;
            }

            id = R.id.llDirection;
            LinearLayout llDirection = ViewBindings.findChildViewById(rootView, id);
            if (llDirection == null) {
                break missingId;
            }

            id = R.id.llExcludeTypes;
            LinearLayout llExcludeTypes = ViewBindings.findChildViewById(rootView, id);
            if (llExcludeTypes == null) {
                break missingId;
            }

            id = R.id.llHour;
            LinearLayout llHour = ViewBindings.findChildViewById(rootView, id);
            if (llHour == null) {
                break missingId;
            }

            id = R.id.llMode;
            LinearLayout llMode = ViewBindings.findChildViewById(rootView, id);
            if (llMode == null) {
                break missingId;
            }

            id = R.id.llWeekday;
            LinearLayout llWeekday = ViewBindings.findChildViewById(rootView, id);
            if (llWeekday == null) {
                break missingId;
            }

            id = R.id.llYear;
            LinearLayout llYear = ViewBindings.findChildViewById(rootView, id);
            if (llYear == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            View navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }
            // The include is found as a plain View and only then handed to
            // LayoutNavigationBarBinding.bind; the resulting binding, not the raw view, is what
            // the constructor receives.
            LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

            id = R.id.tvDay;
            TextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tvDirection;
            TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvDirection == null) {
                break missingId;
            }

            id = R.id.tvExcludeTypes;
            TextView tvExcludeTypes = ViewBindings.findChildViewById(rootView, id);
            if (tvExcludeTypes == null) {
                break missingId;
            }

            id = R.id.tvHour;
            TextView tvHour = ViewBindings.findChildViewById(rootView, id);
            if (tvHour == null) {
                break missingId;
            }

            id = R.id.tvLangSource;
            TextView tvLangSource = ViewBindings.findChildViewById(rootView, id);
            if (tvLangSource == null) {
                break missingId;
            }

            id = R.id.tvLangZh;
            TextView tvLangZh = ViewBindings.findChildViewById(rootView, id);
            if (tvLangZh == null) {
                break missingId;
            }

            id = R.id.tvModeDaily;
            TextView tvModeDaily = ViewBindings.findChildViewById(rootView, id);
            if (tvModeDaily == null) {
                break missingId;
            }

            id = R.id.tvModeMonthly;
            TextView tvModeMonthly = ViewBindings.findChildViewById(rootView, id);
            if (tvModeMonthly == null) {
                break missingId;
            }

            id = R.id.tvModeNote;
            TextView tvModeNote = ViewBindings.findChildViewById(rootView, id);
            if (tvModeNote == null) {
                break missingId;
            }

            id = R.id.tvModeWeekly;
            TextView tvModeWeekly = ViewBindings.findChildViewById(rootView, id);
            if (tvModeWeekly == null) {
                break missingId;
            }

            id = R.id.tvTimeNote;
            TextView tvTimeNote = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeNote == null) {
                break missingId;
            }

            id = R.id.tvWeekday;
            TextView tvWeekday = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekday == null) {
                break missingId;
            }

            id = R.id.tvYear;
            TextView tvYear = ViewBindings.findChildViewById(rootView, id);
            if (tvYear == null) {
                break missingId;
            }

            // Reached only after all 28 lookups return non-null; the argument order here must
            // match the constructor's parameter order exactly.
            return new ActivitySubscriptionEditBinding((LinearLayout) rootView, bottomBar,
                    btnPreview, btnSave, etExclude, etName, flTopics, llDay, llDirection,
                    llExcludeTypes, llHour, llMode, llWeekday, llYear, binding_navigationBar, tvDay,
                    tvDelete, tvDirection, tvExcludeTypes, tvHour, tvLangSource, tvLangZh,
                    tvModeDaily, tvModeMonthly, tvModeNote, tvModeWeekly, tvTimeNote, tvWeekday,
                    tvYear);
        }
        // getResourceName turns the missing ID into its full resource name; if only etName is
        // absent, the name ends in id/etName, so the message names the view rather than giving a
        // bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that drops or renames any required view therefore fails here at bind time
        // rather than later, when the field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

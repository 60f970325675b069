/*
 * Binds the activity_trial_recruit layout, whose root is a ConstraintLayout. inflate inflates the
 * layout and hands the root to bind, which looks up five ids and wraps the navigation_bar include
 * in its own LayoutNavigationBarBinding. bind returns an object only when every lookup succeeds,
 * and otherwise it throws with the first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityTrialRecruitBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout because bind casts the root to it, so a layout with another root
     * class fails that cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnPrimary;

    @NonNull
    public final LinearLayout llBottomBar;

    @NonNull
    public final LinearLayout llContent;

    /**
     * A nested binding built from the view found under navigation_bar, not the view itself.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final ScrollView svContent;

    /**
     * Private, so the only path in is bind after its five checks pass.
     */
    private ActivityTrialRecruitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPrimary,
            @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llContent,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull ScrollView svContent) {
      this.rootView = rootView;
      this.btnPrimary = btnPrimary;
      this.llBottomBar = llBottomBar;
      this.llContent = llContent;
      this.navigationBar = navigationBar;
      this.svContent = svContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ActivityTrialRecruitBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrialRecruitBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params here, and attaching below keeps the returned root
      // this layout's own root.
      View root = inflater.inflate(R.layout.activity_trial_recruit, parent, false);
      // Passing true requires a non-null parent, because addView is called on it directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityTrialRecruitBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing view.
      int id;
      missingId: {
        // Lookups run as btnPrimary, ll_bottom_bar, ll_content, navigation_bar, sv_content, and
        // the first null among them is the one reported.
        id = R.id.btnPrimary;
        TextView btnPrimary = ViewBindings.findChildViewById(rootView, id);
        if (btnPrimary == null) {
          break missingId;
        }

        id = R.id.ll_bottom_bar;
        LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
        if (llBottomBar == null) {
          break missingId;
        }

        id = R.id.ll_content;
        LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
        if (llContent == null) {
          break missingId;
        }

        id = R.id.navigation_bar;
        View navigationBar = ViewBindings.findChildViewById(rootView, id);
        if (navigationBar == null) {
          break missingId;
        }
        // Built right after the include root is found, so it happens before sv_content is checked.
        LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

        id = R.id.sv_content;
        ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
        if (svContent == null) {
          break missingId;
        }

        return new ActivityTrialRecruitBinding((ConstraintLayout) rootView, btnPrimary, llBottomBar, llContent,
            binding_navigationBar, svContent);
      }
      // id still holds the failing lookup, and its resource name, such as one ending in
      // id/sv_content, goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_trial_workspace layout: a content LinearLayout, the navigation bar include
 * and a ScrollView under a ConstraintLayout root. inflate inflates the layout and passes it to
 * bind, which checks the three ids in order before building the object. A missing id ends in an
 * exception naming it, so no object is returned with a field unset.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityTrialWorkspaceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llContent;

    /**
     * A nested binding made from the view under navigation_bar.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final ScrollView svContent;

    /**
     * Called only from bind once all three lookups have returned non-null.
     */
    private ActivityTrialWorkspaceBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llContent,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull ScrollView svContent) {
      this.rootView = rootView;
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
    public static ActivityTrialWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrialWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent lends layout params without attaching, so the returned root is this layout's
      // ConstraintLayout.
      View root = inflater.inflate(R.layout.activity_trial_workspace, parent, false);
      // A caller passing true must supply a non-null parent.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityTrialWorkspaceBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing view.
      int id;
      missingId: {
        // If ll_content and sv_content were both absent, the message would name ll_content, since
        // it is checked first.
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
        // The include is wrapped as soon as it is found, ahead of the sv_content check.
        LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

        id = R.id.sv_content;
        ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
        if (svContent == null) {
          break missingId;
        }

        // The cast requires the layout root to be a ConstraintLayout.
        return new ActivityTrialWorkspaceBinding((ConstraintLayout) rootView, llContent, binding_navigationBar,
            svContent);
      }
      // Reached only by a break, so id names the first lookup that returned null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

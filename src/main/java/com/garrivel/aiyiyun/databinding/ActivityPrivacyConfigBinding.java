/*
 * Holds typed references to the views of the activity_privacy_config layout, whose root is a
 * ConstraintLayout. The inflate methods inflate that layout and pass its root to bind. bind finds
 * the navigation bar include, the PrivacyRulesPanel and two TextViews by id, and returns a binding
 * only if all four exist; otherwise it throws an exception naming the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.privacy.PrivacyRulesPanel;
import com.garrivel.aiyiyun.R;

public final class ActivityPrivacyConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final PrivacyRulesPanel privacyPanel;

  @NonNull
  public final TextView tvLead;

  @NonNull
  public final TextView tvSave;

  private ActivityPrivacyConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull PrivacyRulesPanel privacyPanel,
      @NonNull TextView tvLead, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.privacyPanel = privacyPanel;
    this.tvLead = tvLead;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy_config, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order navigation_bar, privacy_panel, tv_lead, tv_save, and id is set before
   * each one, so the exception names the first of these that is absent under rootView.
   */
  @NonNull
  public static ActivityPrivacyConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The include is wrapped in its own binding as soon as it is found, so callers reach the
      // bar's children through navigationBar.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.privacy_panel;
      PrivacyRulesPanel privacyPanel = ViewBindings.findChildViewById(rootView, id);
      if (privacyPanel == null) {
        break missingId;
      }

      id = R.id.tv_lead;
      TextView tvLead = ViewBindings.findChildViewById(rootView, id);
      if (tvLead == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast happens only after all four views have been
      // found.
      return new ActivityPrivacyConfigBinding((ConstraintLayout) rootView, binding_navigationBar,
          privacyPanel, tvLead, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

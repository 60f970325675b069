/*
 * Binds the fragment_new_database_step4 layout, a ScrollView holding one PrivacyRulesPanel found
 * under privacy_panel. The inflate overloads inflate the layout, optionally add it to a parent,
 * and hand the root to bind. bind either returns the binding or throws a NullPointerException
 * naming privacy_panel.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.privacy.PrivacyRulesPanel;
import com.garrivel.aiyiyun.R;

public final class FragmentNewDatabaseStep4Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrivacyRulesPanel privacyPanel;

  private FragmentNewDatabaseStep4Binding(@NonNull ScrollView rootView,
      @NonNull PrivacyRulesPanel privacyPanel) {
    this.rootView = rootView;
    this.privacyPanel = privacyPanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDatabaseStep4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDatabaseStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_database_step4, parent, false);
    // Requires a non-null parent when attachToParent is true; the root is added before bind, so a
    // failed lookup still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDatabaseStep4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.privacy_panel;
      // The found view is assigned straight to a PrivacyRulesPanel variable, so a view of another
      // type under this id fails with a ClassCastException rather than the missing-id message.
      PrivacyRulesPanel privacyPanel = ViewBindings.findChildViewById(rootView, id);
      if (privacyPanel == null) {
        break missingId;
      }

      return new FragmentNewDatabaseStep4Binding((ScrollView) rootView, privacyPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

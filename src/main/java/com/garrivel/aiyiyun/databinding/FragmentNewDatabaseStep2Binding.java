/*
 * Gives typed access to the step-two layout, its root ScrollView and two LinearLayout children.
 * Both inflate overloads reach bind, which checks the two ids in order and throws, naming the
 * first one absent. A returned binding therefore has both child fields set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class FragmentNewDatabaseStep2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout lyManageMode;

  @NonNull
  public final LinearLayout lyVisibility;

  private FragmentNewDatabaseStep2Binding(@NonNull ScrollView rootView,
      @NonNull LinearLayout lyManageMode, @NonNull LinearLayout lyVisibility) {
    this.rootView = rootView;
    this.lyManageMode = lyManageMode;
    this.lyVisibility = lyVisibility;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDatabaseStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDatabaseStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when asked, so bind always
    // receives the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.fragment_new_database_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDatabaseStep2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Manage mode is looked up first, then visibility. A break leaves id on the view that failed,
    // which the message below names.
    missingId: {
      id = R.id.ly_manage_mode;
      LinearLayout lyManageMode = ViewBindings.findChildViewById(rootView, id);
      if (lyManageMode == null) {
        break missingId;
      }

      id = R.id.ly_visibility;
      LinearLayout lyVisibility = ViewBindings.findChildViewById(rootView, id);
      if (lyVisibility == null) {
        break missingId;
      }

      // Both children were found at this point. The cast assumes the layout root is a ScrollView
      // and throws ClassCastException if it is not.
      return new FragmentNewDatabaseStep2Binding((ScrollView) rootView, lyManageMode, lyVisibility);
    }
    // The resource name of the first missing id makes the error point at the exact view absent
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_org_list layout: an included header, an included navigation
 * bar, a RecyclerView, an empty-state text and a primary action text. inflate creates the tree and
 * passes the root to bind. bind resolves five IDs in field order and builds nested bindings for
 * both includes. A missing view ends binding at once with a NullPointerException naming its ID, so
 * no partially filled instance is ever returned.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityOrgListBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included header layout; that layout's views are reached through this object.
   */
  @NonNull
  public final OrgPageHeaderBinding headerView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPrimaryAction;

  private ActivityOrgListBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrgPageHeaderBinding headerView, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rv, @NonNull TextView tvEmpty, @NonNull TextView tvPrimaryAction) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.navigationBar = navigationBar;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
    this.tvPrimaryAction = tvPrimaryAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns this layout's root instead of parent, which bind depends on, and
    // parent still sets layout params. Adding by hand follows, and it needs a non-null parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_org_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to report the first missing view ID.
    int id;
    missingId: {
      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Binding the header first means a fault inside the header layout throws before any later ID
      // is checked.
      OrgPageHeaderBinding binding_headerView = OrgPageHeaderBinding.bind(headerView);

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPrimaryAction;
      TextView tvPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryAction == null) {
        break missingId;
      }

      // Relies on the root element being a ConstraintLayout; any other root type fails this cast
      // with ClassCastException.
      return new ActivityOrgListBinding((ConstraintLayout) rootView, binding_headerView,
          binding_navigationBar, rv, tvEmpty, tvPrimaryAction);
    }
    // When only tvPrimaryAction is absent, id is R.id.tvPrimaryAction here, and the message ends
    // with package:id/tvPrimaryAction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the activity_patient_event_list layout to typed fields: an add button, a header
 * include, a navigation bar include, a RecyclerView and an empty-state TextView. The inflate
 * overloads create the tree from the layout and hand its root to bind. bind resolves the five
 * views in a fixed order and throws on the first one it cannot find. Only after all five are found
 * does it construct the object. Every field is therefore non-null and never reassigned.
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

public final class ActivityPatientEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final ItemNormalSupportHeadBinding headerView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  private ActivityPatientEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAdd, @NonNull ItemNormalSupportHeadBinding headerView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.headerView = headerView;
    this.navigationBar = navigationBar;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller is responsible for placing
    // getRoot() in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater size the root from the
    // parent without adding it. If attachToParent is true and parent is null, the addView call
    // fails.
    View root = inflater.inflate(R.layout.activity_patient_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientEventListBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block with break replaces nested ifs: any missing view jumps straight to the error
    // code after the block, carrying the last ID tried.
    missingId: {
      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // headerView is bound in two steps. The include's root is found first, then the header
      // binding resolves the views inside it.
      ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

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

      // Reached only when all five lookups succeeded. The root must be a ConstraintLayout for the
      // cast to succeed.
      return new ActivityPatientEventListBinding((ConstraintLayout) rootView, btnAdd,
          binding_headerView, binding_navigationBar, rv, tvEmpty);
    }
    // getResourceName turns the numeric ID into a readable name. For example, a missing tvEmpty
    // reports the tvEmpty entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

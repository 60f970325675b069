/*
 * Connects the activity_patient_eform_child layout to typed fields. inflate builds the view tree
 * and passes its root to bind. bind looks up four required views by ID and wraps the two included
 * layouts, headerView and navigationBar, in their own bindings. All fields are final and set once,
 * so callers read them after bind returns and use getRoot() as the screen's content. A layout
 * lacking any of the four IDs fails inside bind, before any field can be used.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityPatientEformChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  @NonNull
  public final ItemNormalSupportHeadBinding headerView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivityPatientEformChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexibleFloatingTabBar floatingTabBar,
      @NonNull ItemNormalSupportHeadBinding headerView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.floatingTabBar = floatingTabBar;
    this.headerView = headerView;
    this.navigationBar = navigationBar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientEformChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree gets no parent layout params and stays detached; the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientEformChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies layout params. Attaching
    // happens in the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_patient_eform_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientEformChildBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup, so a break leaves id holding the view
    // that was not found and skips every later lookup.
    missingId: {
      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The included layout's root is wrapped by its own binding, whose bind can throw on its own
      // if views inside the include are missing.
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityPatientEformChildBinding((ConstraintLayout) rootView, floatingTabBar,
          binding_headerView, binding_navigationBar, rv);
    }
    // Example: if R.id.rv is absent, id still equals R.id.rv, and the message ends with that ID's
    // full resource name, in the form package:id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

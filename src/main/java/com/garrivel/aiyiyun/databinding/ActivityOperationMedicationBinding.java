/*
 * Gives typed access to the activity_operation_medication layout: an add button, an included
 * header, an included navigation bar, a RecyclerView and an empty-state text. inflate builds the
 * tree and hands the root to bind. bind looks up five IDs in field order and wraps the two
 * includes in their own bindings. The first absent ID stops binding with a NullPointerException
 * that names it, so a returned instance has every field set.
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

public final class ActivityOperationMedicationBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddMedication;

  /**
   * Binding of the included header layout; its own views are fields of that binding, not of this
   * class.
   */
  @NonNull
  public final ItemNormalSupportHeadBinding headerView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  private ActivityOperationMedicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddMedication, @NonNull ItemNormalSupportHeadBinding headerView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAddMedication = btnAddMedication;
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
  public static ActivityOperationMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperationMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent, and parent still yields layout
    // params. A true attachToParent then adds the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_operation_medication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperationMedicationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to report the first missing view ID.
    int id;
    missingId: {
      id = R.id.btnAddMedication;
      TextView btnAddMedication = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMedication == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header's own bind runs here, so a view missing inside the header throws before
      // navigation_bar, rv or tvEmpty are looked up.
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

      // The cast needs the layout's root element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown despite every lookup passing.
      return new ActivityOperationMedicationBinding((ConstraintLayout) rootView, btnAddMedication,
          binding_headerView, binding_navigationBar, rv, tvEmpty);
    }
    // Example: if headerView is absent, the two-step check exits with id equal to R.id.headerView,
    // and the message ends with package:id/headerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

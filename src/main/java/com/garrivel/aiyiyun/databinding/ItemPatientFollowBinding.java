/*
 * Creates the item_patient_follow layout and binds it, with six required TextViews under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up each id in a fixed
 * order and creates the binding only when all six are found. The first absent id ends the search
 * and is reported in a NullPointerException carrying its resource name. After creation, the fields
 * are final references that callers use to set text directly.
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

import com.garrivel.aiyiyun.R;

/**
 * The binding holds only view references and no data, so filling in the text is left to whoever
 * holds the instance.
 */
public final class ItemPatientFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFollowDate;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvModuleTitle;

  @NonNull
  public final TextView tvPatientIndex;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvWindowTitle;

  /**
   * Private, so construction goes through bind, where each argument has already been checked for
   * null.
   */
  private ItemPatientFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFollowDate, @NonNull TextView tvFollowStatus,
      @NonNull TextView tvModuleTitle, @NonNull TextView tvPatientIndex,
      @NonNull TextView tvPatientName, @NonNull TextView tvWindowTitle) {
    this.rootView = rootView;
    this.tvFollowDate = tvFollowDate;
    this.tvFollowStatus = tvFollowStatus;
    this.tvModuleTitle = tvModuleTitle;
    this.tvPatientIndex = tvPatientIndex;
    this.tvPatientName = tvPatientName;
    this.tvWindowTitle = tvWindowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the root gets no layout params until the caller adds it to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to compute layout params; attaching happens in the
    // addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_patient_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientFollowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.tv_follow_date;
      // If tv_follow_date is absent, the search stops here and the other five ids are never looked
      // up.
      TextView tvFollowDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowDate == null) {
        break missingId;
      }

      id = R.id.tv_follow_status;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tv_module_title;
      TextView tvModuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleTitle == null) {
        break missingId;
      }

      id = R.id.tv_patient_index;
      TextView tvPatientIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientIndex == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      // Last check: reaching the constructor call means all six lookups returned non-null.
      id = R.id.tv_window_title;
      TextView tvWindowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWindowTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type fails with
      // ClassCastException.
      return new ItemPatientFollowBinding((ConstraintLayout) rootView, tvFollowDate, tvFollowStatus,
          tvModuleTitle, tvPatientIndex, tvPatientName, tvWindowTitle);
    }
    // id keeps the failing lookup's value because it is set before each search and not changed
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_dataset_approve layout to final fields: a ConstraintLayout root, a search
 * icon and edit field, a title text and its container, a tab layout and a recycler view. The field
 * names match those in the data auth binding, but there are no apply or clear buttons, so bind
 * checks six views. Instances come only from bind, which is called directly or through the inflate
 * overloads. After construction, every field is non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.garrivel.aiyiyun.R;

public final class FragmentDatasetApproveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final AppCompatEditText tvDataAuthSearch;

  @NonNull
  public final TextView tvDataAuthTitle;

  private FragmentDatasetApproveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSearchIcon, @NonNull RecyclerView recyclerView,
      @NonNull TabLayout tabLayout, @NonNull ConstraintLayout titleContainer,
      @NonNull AppCompatEditText tvDataAuthSearch, @NonNull TextView tvDataAuthTitle) {
    this.rootView = rootView;
    this.ivSearchIcon = ivSearchIcon;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.titleContainer = titleContainer;
    this.tvDataAuthSearch = tvDataAuthSearch;
    this.tvDataAuthTitle = tvDataAuthTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDatasetApproveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach set to false, so the root is built without parent layout
    // params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDatasetApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout params. The addView below
    // does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dataset_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDatasetApproveBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, and the first null one breaks out with id set to that view's ID.
    // If both the tab layout and the title text are missing, only R.id.tabLayout is reported,
    // because it is checked first.
    missingId: {
      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tvDataAuthSearch;
      AppCompatEditText tvDataAuthSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDataAuthSearch == null) {
        break missingId;
      }

      id = R.id.tvDataAuthTitle;
      TextView tvDataAuthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataAuthTitle == null) {
        break missingId;
      }

      // This is reached only when all six views are found. The root must be a ConstraintLayout, or
      // the cast throws.
      return new FragmentDatasetApproveBinding((ConstraintLayout) rootView, ivSearchIcon,
          recyclerView, tabLayout, titleContainer, tvDataAuthSearch, tvDataAuthTitle);
    }
    // The numeric id is turned into its package:type/name resource string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

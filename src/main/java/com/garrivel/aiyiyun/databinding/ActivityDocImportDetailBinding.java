/*
 * Gives typed access to the two views of the activity_doc_import_detail layout that are looked up
 * by id: the included navigation bar, held as a LayoutNavigationBarBinding, and a RecyclerView of
 * records. inflate creates the tree and passes its root to bind. bind throws on a missing id
 * instead of returning a binding with a null field.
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

import com.garrivel.aiyiyun.R;

public final class ActivityDocImportDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvRecords;

  private ActivityDocImportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvRecords) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.rvRecords = rvRecords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocImportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocImportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root while still using the parent
    // for layout params. Attaching then happens by hand, and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_doc_import_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocImportDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id looked up last, so if navigation_bar is found but rv_records is not,
    // the message names rv_records.
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityDocImportDetailBinding((ConstraintLayout) rootView, binding_navigationBar,
          rvRecords);
    }
    // Turns the int id into a name such as com.garrivel.aiyiyun:id/rv_records for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_eform_manage layout, with a LinearLayout root, to three final fields: a
 * LinearLayout named btnMount, an empty-state LinearLayout and a recycler view named rvList. Both
 * inflate overloads pass the inflated tree to bind. bind checks the three IDs in order and reports
 * the first one that is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class FragmentEformManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnMount;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvList;

  private FragmentEformManageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnMount, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btnMount = btnMount;
    this.llEmpty = llEmpty;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEformManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEformManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so the parent only supplies layout params. The addView
    // below attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_eform_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEformManageBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // For example, if btn_mount and ll_empty are found but rv_list is not, the break leaves id
    // equal to R.id.rv_list for the error message.
    missingId: {
      id = R.id.btn_mount;
      LinearLayout btnMount = ViewBindings.findChildViewById(rootView, id);
      if (btnMount == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // This is reached only when all three views exist. The root must be a LinearLayout, or the
      // cast throws.
      return new FragmentEformManageBinding((LinearLayout) rootView, btnMount, llEmpty, rvList);
    }
    // getResourceName gives the package:type/name string of the failed ID, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

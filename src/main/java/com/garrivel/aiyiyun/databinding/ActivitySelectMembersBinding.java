/*
 * Binds the member selection layout: a create button typed as TextView, a group name EditText, the
 * nested navigation bar binding, a member RecyclerView and a selected count TextView, all under a
 * LinearLayout root. Both inflate overloads lead to bind. bind resolves the five views in a fixed
 * order and throws NullPointerException naming the first missing id. getRoot returns the root for
 * attaching to a window or parent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivitySelectMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCreate is typed as TextView, so only TextView and View methods are available through this
   * field.
   */
  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvSelectedCount;

  /**
   * The constructor is private, so bind creates instances only after every child view has been
   * resolved.
   */
  private ActivitySelectMembersBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCreate,
      @NonNull EditText etGroupName, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rvMembers, @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etGroupName = etGroupName;
    this.navigationBar = navigationBar;
    this.rvMembers = rvMembers;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false uses a non-null parent only to build layout parameters for the root. Attaching
    // is done below and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMembersBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order btn_create, et_group_name, navigation_bar, rv_members,
    // tv_selected_count. id always holds the current one, so a break reports the first view that
    // is absent.
    missingId: {
      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.et_group_name;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivitySelectMembersBinding((LinearLayout) rootView, btnCreate, etGroupName,
          binding_navigationBar, rvMembers, tvSelectedCount);
    }
    // getResourceName turns the failing id into its full package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

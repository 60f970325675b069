/*
 * Binds the fragment_patient_list layout, whose root is a DrawerLayout. It gives typed access to
 * the main content area with its search field, title, add button and patient list in a
 * SmartRefreshLayout, plus the tag RecyclerViews and the sidebar icon. The inflate overloads build
 * the tree and then call bind. bind takes the drawer directly from the root and then looks up
 * every other child by id, throwing with the name of the first one missing. The drawerLayout field
 * and getRoot refer to the same object.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentPatientListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same DrawerLayout instance as the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Not found by id. bind fills it with the root view itself, so it is always identical to
   * getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fabAddPatient;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivSidebar;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final AppCompatEditText patientSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDrawerTags;

  @NonNull
  public final RecyclerView rvTagGroup;

  @NonNull
  public final TextView tvPatientTitle;

  /**
   * Private, so bind is the only way to build an instance. The first two arguments are the same
   * view, passed twice.
   */
  private FragmentPatientListBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton fabAddPatient,
      @NonNull ImageView ivSearchIcon, @NonNull ImageView ivSidebar,
      @NonNull ConstraintLayout mainContent, @NonNull AppCompatEditText patientSearch,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvDrawerTags, @NonNull RecyclerView rvTagGroup,
      @NonNull TextView tvPatientTitle) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fabAddPatient = fabAddPatient;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSidebar = ivSidebar;
    this.mainContent = mainContent;
    this.patientSearch = patientSearch;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvDrawerTags = rvDrawerTags;
    this.rvTagGroup = rvTagGroup;
    this.tvPatientTitle = tvPatientTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the DrawerLayout root rather than the
    // parent. bind depends on that root type.
    View root = inflater.inflate(R.layout.fragment_patient_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run from fabAddPatient to tvPatientTitle in declaration order. Ids here mix
   * camelCase and snake_case (main_content), so each must match the layout exactly.
   */
  @NonNull
  public static FragmentPatientListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any child lookup. A root that is not a DrawerLayout throws
      // ClassCastException immediately, before any missing-view check can run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fabAddPatient;
      FloatingActionButton fabAddPatient = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPatient == null) {
        break missingId;
      }

      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.ivSidebar;
      ImageView ivSidebar = ViewBindings.findChildViewById(rootView, id);
      if (ivSidebar == null) {
        break missingId;
      }

      // The only snake_case id in this layout. It is resolved the same way as the rest.
      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.patientSearch;
      AppCompatEditText patientSearch = ViewBindings.findChildViewById(rootView, id);
      if (patientSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvDrawerTags;
      RecyclerView rvDrawerTags = ViewBindings.findChildViewById(rootView, id);
      if (rvDrawerTags == null) {
        break missingId;
      }

      id = R.id.rvTagGroup;
      RecyclerView rvTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvTagGroup == null) {
        break missingId;
      }

      id = R.id.tvPatientTitle;
      TextView tvPatientTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientTitle == null) {
        break missingId;
      }

      // rootView and drawerLayout are the same object, so the cast here repeats the one at the top
      // of the block and cannot fail once that one passed.
      return new FragmentPatientListBinding((DrawerLayout) rootView, drawerLayout, fabAddPatient,
          ivSearchIcon, ivSidebar, mainContent, patientSearch, recyclerView, refreshLayout,
          rvDrawerTags, rvTagGroup, tvPatientTitle);
    }
    // Builds the error text from id, which still holds the lookup that returned null. For example,
    // a layout without rvTagGroup reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

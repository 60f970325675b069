/*
 * Holds typed references to the views of the fragment_dataauth layout: the ConstraintLayout root,
 * two buttons, a search icon and edit field, a title text and its container, a tab layout and a
 * recycler view. Both inflate overloads build the view tree and pass it to bind, and bind can also
 * be called on a tree that is already inflated. bind resolves all eight children before the
 * private constructor runs, so every public field is final and non-null once an instance exists.
 * getRoot returns the top view that the fragment shows.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentDataauthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnClear;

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

  private FragmentDataauthBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull Button btnClear, @NonNull ImageView ivSearchIcon,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout titleContainer, @NonNull AppCompatEditText tvDataAuthSearch,
      @NonNull TextView tvDataAuthTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClear = btnClear;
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
  public static FragmentDataauthBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false gives a root that has no parent layout params and is
    // not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the parent
    // only supplies layout params. Attaching is done by the addView below, which means a true flag
    // with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_dataauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataauthBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID it tried.
    // For example, if btnApply and btnClear resolve but ivSearchIcon does not, the block ends with
    // id equal to R.id.ivSearchIcon.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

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

      // This is reached only when all eight lookups succeed. The cast requires the layout's top
      // view to be a ConstraintLayout; any other type throws a ClassCastException.
      return new FragmentDataauthBinding((ConstraintLayout) rootView, btnApply, btnClear,
          ivSearchIcon, recyclerView, tabLayout, titleContainer, tvDataAuthSearch, tvDataAuthTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

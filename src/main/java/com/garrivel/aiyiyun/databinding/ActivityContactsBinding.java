/*
 * Gives typed access to the views of R.layout.activity_contacts, whose root is a ConstraintLayout.
 * The inflate methods create the tree and hand its root to bind. bind resolves six children in
 * declaration order, one of them the nested navigation bar binding, and then calls the private
 * constructor. Any missing id ends in a NullPointerException naming that id, so a returned binding
 * never has a null field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.SideLetterBar;
import com.garrivel.aiyiyun.R;

public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final SideLetterBar sideLetterBar;

  /**
   * Called only from bind once each lookup has found its view.
   */
  private ActivityContactsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EditText etKeyword, @NonNull LinearLayout llSearch,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvContacts,
      @NonNull SideLetterBar sideLetterBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.etKeyword = etKeyword;
    this.llSearch = llSearch;
    this.navigationBar = navigationBar;
    this.rvContacts = rvContacts;
    this.sideLetterBar = sideLetterBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while the attach step stays under the flag
    // below.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    missingId: {
      id = R.id.divider;
      // Typed only as View, so this id may belong to a view of any class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The included bar's own bind resolves its inner views before rv_contacts and
      // side_letter_bar are looked up.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.side_letter_bar;
      SideLetterBar sideLetterBar = ViewBindings.findChildViewById(rootView, id);
      if (sideLetterBar == null) {
        break missingId;
      }

      // A ClassCastException results here if the given root is not a ConstraintLayout.
      return new ActivityContactsBinding((ConstraintLayout) rootView, divider, etKeyword, llSearch,
          binding_navigationBar, rvContacts, sideLetterBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If, say, rv_contacts is absent, id still holds R.id.rv_contacts when the block is left, and
    // its resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the friend search layout: a keyword EditText, the nested navigation bar binding and a
 * results RecyclerView under a LinearLayout root. Both inflate overloads end in bind. bind
 * resolves the views in the order keyword field, navigation bar, results list, and throws
 * NullPointerException naming the first one not found.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivitySearchFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvResults;

  /**
   * The constructor is private, so bind is the only path, and it runs only after all three
   * children have been found.
   */
  private ActivitySearchFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etKeyword, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rvResults) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.navigationBar = navigationBar;
    this.rvResults = rvResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false uses a non-null parent only for layout parameters.
    // Attaching is then done by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_search_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFriendsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_keyword;
      // findChildViewById searches only the children of rootView and returns null if nothing
      // matches, which sends control to the throw below.
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      return new ActivitySearchFriendsBinding((LinearLayout) rootView, etKeyword,
          binding_navigationBar, rvResults);
    }
    // Because id was updated before each lookup, the resource name here is that of the view that
    // broke the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

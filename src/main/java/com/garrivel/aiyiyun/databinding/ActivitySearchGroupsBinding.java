/*
 * Binds the group search layout: a keyword EditText, the nested navigation bar binding and a
 * results RecyclerView under a LinearLayout root. inflate produces the view tree and delegates to
 * bind. bind looks up each required view in turn and builds the object only when all are present;
 * otherwise it throws with the missing view's resource name.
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

public final class ActivitySearchGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvResults;

  /**
   * The constructor is private and receives only views that bind has already found, which keeps
   * every public field non-null.
   */
  private ActivitySearchGroupsBinding(@NonNull LinearLayout rootView, @NonNull EditText etKeyword,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvResults) {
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
  public static ActivitySearchGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root unattached, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false lets a non-null parent provide layout parameters, while the addView
    // below performs the attach. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGroupsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The found view is wrapped in a LayoutNavigationBarBinding before rv_results is looked up,
      // so the field stores the binding, not the raw view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      return new ActivitySearchGroupsBinding((LinearLayout) rootView, etKeyword,
          binding_navigationBar, rvResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

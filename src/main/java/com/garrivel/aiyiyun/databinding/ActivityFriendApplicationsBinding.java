/*
 * Wraps activity_friend_applications, a LinearLayout holding the shared navigation bar and a
 * RecyclerView list, in typed fields. inflate creates the tree and passes it to bind. bind finds
 * both required children, wraps the navigation bar in its own binding, and stores them. A missing
 * child ends in an exception naming its id instead of leaving a null field behind.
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

public final class ActivityFriendApplicationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvApplications;

  private ActivityFriendApplicationsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rvApplications) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.rvApplications = rvApplications;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendApplicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and nothing attached, so the returned root is still
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendApplicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching happens through addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_applications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendApplicationsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, navigation bar first, so when both views are absent the error
    // names navigation_bar.
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Created only once the include view exists, so the nested bind always gets a real view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_applications;
      RecyclerView rvApplications = ViewBindings.findChildViewById(rootView, id);
      if (rvApplications == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityFriendApplicationsBinding((LinearLayout) rootView, binding_navigationBar,
          rvApplications);
    }
    // id still holds the id whose lookup returned null and is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

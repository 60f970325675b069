/*
 * Gives typed access to the activity_domain_kb_build layout's navigation bar, held as a
 * LayoutNavigationBarBinding, and its RecyclerView of log entries. inflate builds the tree and
 * hands the root to bind. bind checks both ids and throws on the first one missing, so a returned
 * instance never has a null view field.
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

public final class ActivityDomainKbBuildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvLogs;

  private ActivityDomainKbBuildBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvLogs) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.rvLogs = rvLogs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDomainKbBuildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDomainKbBuildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attachToRoot false keeps the returned
    // view the layout's own root for bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_domain_kb_build, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDomainKbBuildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id set to the missing view. The navigation bar is checked
    // first, so if both views are absent, only navigation_bar is named.
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_logs;
      RecyclerView rvLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvLogs == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityDomainKbBuildBinding((ConstraintLayout) rootView, binding_navigationBar,
          rvLogs);
    }
    // getResourceName gives a name such as com.garrivel.aiyiyun:id/rv_logs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

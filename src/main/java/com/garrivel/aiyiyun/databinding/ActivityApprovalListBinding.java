/*
 * Binds the activity_approval_list layout, whose root is a LinearLayout, to typed fields for a
 * list, loading indicator, page title and subtitle, plus two included layouts held as nested
 * bindings: the empty view and the navigation bar. inflate builds the view tree and passes its
 * root to bind. bind checks each child in a fixed order and either constructs the binding or
 * throws naming the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityApprovalListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the empty-state layout, built by LayoutEmptyApprovalBinding.bind on the
   * view found under empty_view.
   */
  @NonNull
  public final LayoutEmptyApprovalBinding emptyView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvPageSubtitle;

  @NonNull
  public final TextView tvPageTitle;

  private ActivityApprovalListBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEmptyApprovalBinding emptyView, @NonNull ProgressBar loading,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv,
      @NonNull TextView tvPageSubtitle, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loading = loading;
    this.navigationBar = navigationBar;
    this.rv = rv;
    this.tvPageSubtitle = tvPageSubtitle;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent only shapes its layout params; it is added to
    // parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_approval_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // empty_view is checked first, so its nested bind runs before any other lookup. A missing view
    // leaves the block with id still naming it.
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyApprovalBinding binding_emptyView = LayoutEmptyApprovalBinding.bind(emptyView);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The second nested binding, for the navigation bar, is built only after empty_view and
      // loading have been found.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_page_subtitle;
      TextView tvPageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound root is a LinearLayout.
      return new ActivityApprovalListBinding((LinearLayout) rootView, binding_emptyView, loading,
          binding_navigationBar, rv, tvPageSubtitle, tvPageTitle);
    }
    // If every view up to rv is found but tv_page_subtitle is missing, id holds
    // R.id.tv_page_subtitle, so the message ends in id/tv_page_subtitle and tv_page_title is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

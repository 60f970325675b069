/*
 * Binds the activity_approval_detail layout, whose root is a FrameLayout, to typed fields for its
 * bottom bar, content container, loading indicator, scroll view, agree and reject views, and
 * included navigation bar. inflate builds the view tree and hands its root to bind. bind checks
 * each required child in a fixed order and either passes them all to the private constructor or
 * throws naming the first missing id. The navigation bar is held as a nested binding rather than
 * as a raw view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityApprovalDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvReject;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private ActivityApprovalDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout contentContainer,
      @NonNull ProgressBar loading, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvAgree, @NonNull TextView tvReject) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.contentContainer = contentContainer;
    this.loading = loading;
    this.navigationBar = navigationBar;
    this.scrollView = scrollView;
    this.tvAgree = tvAgree;
    this.tvReject = tvReject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the root is added to parent only by the addView
    // below, and only when attachToParent is true; a null parent with attachToParent true fails at
    // that call.
    View root = inflater.inflate(R.layout.activity_approval_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids are tried in this order: bottom_bar, content_container, loading, navigation_bar,
    // scroll_view, tv_agree, tv_reject. The first one not found breaks out of the block with id
    // left at its value.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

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
      // The included navigation bar becomes a nested binding here, before scroll_view and the two
      // text views are checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other type throws
      // ClassCastException.
      return new ActivityApprovalDetailBinding((FrameLayout) rootView, bottomBar, contentContainer,
          loading, binding_navigationBar, scrollView, tvAgree, tvReject);
    }
    // For example, if every lookup up to tv_agree succeeds and tv_reject is absent, id holds
    // R.id.tv_reject and the message ends in id/tv_reject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

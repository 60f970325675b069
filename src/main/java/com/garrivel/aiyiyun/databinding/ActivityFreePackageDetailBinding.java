/*
 * Wraps the activity_free_package_detail layout so callers reach its views through typed final
 * fields instead of repeated id lookups. A caller either calls inflate, which builds the tree and
 * then defers to bind, or passes an existing tree to bind directly. bind resolves every required
 * child once and then either returns a fully populated instance or throws. getRoot returns the top
 * LinearLayout, ready for setContentView or for adding to a container.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityFreePackageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFreeTrial;

  @NonNull
  public final LinearLayout llFreeFeatures;

  /**
   * A nested binding for the included navigation bar, so that bar's own children are reached
   * through it rather than through this class.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvFreeDesc;

  @NonNull
  public final TextView tvFreeTitle;

  private ActivityFreePackageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFreeTrial, @NonNull LinearLayout llFreeFeatures,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvFreeDesc,
      @NonNull TextView tvFreeTitle) {
    this.rootView = rootView;
    this.btnFreeTrial = btnFreeTrial;
    this.llFreeFeatures = llFreeFeatures;
    this.navigationBar = navigationBar;
    this.tvFreeDesc = tvFreeDesc;
    this.tvFreeTitle = tvFreeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreePackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root carries no parent-derived layout params
    // and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreePackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach off lets the inflater build layout params from parent;
    // the explicit addView below does the attaching. When attachToParent is true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_free_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreePackageDetailBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup just tried, so after a break it names exactly the first
    // view that was not found.
    int id;
    // Each lookup breaks out of this labeled block on null. Reaching the return means all four
    // views and the navigation bar include were found.
    missingId: {
      id = R.id.btnFreeTrial;
      TextView btnFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrial == null) {
        break missingId;
      }

      id = R.id.llFreeFeatures;
      LinearLayout llFreeFeatures = ViewBindings.findChildViewById(rootView, id);
      if (llFreeFeatures == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Runs only after the include root was found, so the nested bind never receives null.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvFreeDesc;
      TextView tvFreeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeDesc == null) {
        break missingId;
      }

      id = R.id.tvFreeTitle;
      TextView tvFreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityFreePackageDetailBinding((LinearLayout) rootView, btnFreeTrial,
          llFreeFeatures, binding_navigationBar, tvFreeDesc, tvFreeTitle);
    }
    // Example: if tvFreeDesc is absent, id still equals R.id.tvFreeDesc, and the message ends with
    // that id's full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_trial_created_guide layout: a LinearLayout root with three TextViews and a
 * nested navigation bar binding. inflate inflates the layout and hands the root to bind. bind
 * resolves the four ids in a fixed order and throws on the first one it does not find. Otherwise
 * it builds an immutable instance whose public fields are all non-null.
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

public final class ActivityTrialCreatedGuideBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRecruit;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvTrialTitle;

  private ActivityTrialCreatedGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRecruit, @NonNull TextView btnSkip,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvTrialTitle) {
    this.rootView = rootView;
    this.btnRecruit = btnRecruit;
    this.btnSkip = btnSkip;
    this.navigationBar = navigationBar;
    this.tvTrialTitle = tvTrialTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialCreatedGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are discarded, which is acceptable when
    // the root becomes an activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialCreatedGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater's parent only resolves layout params; a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_trial_created_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialCreatedGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // btnRecruit is looked up first, so if it and tvTrialTitle are both absent, only btnRecruit
      // appears in the exception message.
      id = R.id.btnRecruit;
      TextView btnRecruit = ViewBindings.findChildViewById(rootView, id);
      if (btnRecruit == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The bar view found above is wrapped in its own binding so its children are available
      // through navigationBar.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvTrialTitle;
      TextView tvTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialTitle == null) {
        break missingId;
      }

      // Every lookup has passed at this point. The cast expects a LinearLayout root and throws
      // ClassCastException if the root is of another type.
      return new ActivityTrialCreatedGuideBinding((LinearLayout) rootView, btnRecruit, btnSkip,
          binding_navigationBar, tvTrialTitle);
    }
    // The message uses the resource name of the id that failed, which makes the missing view
    // identifiable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the activity_eform_upload layout, exposing a FrameLayout and the included
 * navigation bar's binding alongside the root. Callers either inflate a fresh copy or pass an
 * already inflated view to bind. In both cases bind resolves fragment_container and then
 * navigation_bar, and throws, naming the id, as soon as one is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityEformUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  /**
   * Only bind calls this constructor, and it does so after both lookups have returned non-null
   * views. That check is what backs the NonNull annotations on the fields.
   */
  private ActivityEformUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LayoutNavigationBarBinding navigationBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEformUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEformUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With attachment requested, it would return parent
    // instead of the layout root, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_eform_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEformUploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The included bar is found as a plain View and handed to LayoutNavigationBarBinding.bind.
      // Its inner views are therefore reached through navigationBar's fields rather than directly
      // from this class.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      return new ActivityEformUploadBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_navigationBar);
    }
    // Reached only by a break from the labeled block. The message is built from the id that failed
    // last, never from one that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

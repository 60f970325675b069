/*
 * Binds the disease-database home layout: a LinearLayout root holding a FrameLayout container and
 * an included bar bound through LayoutDiseaseDbNavBinding rather than LayoutNavigationBarBinding.
 * inflate creates activity_home_disease_db and passes it to bind, which resolves both ids and
 * either returns a complete instance or throws.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityHomeDiseaseDbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout diseaseDbContainer;

  @NonNull
  public final LayoutDiseaseDbNavBinding navigationBar;

  private ActivityHomeDiseaseDbBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout diseaseDbContainer, @NonNull LayoutDiseaseDbNavBinding navigationBar) {
    this.rootView = rootView;
    this.diseaseDbContainer = diseaseDbContainer;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeDiseaseDbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeDiseaseDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root; a requested attach then uses addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home_disease_db, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeDiseaseDbBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // diseaseDbContainer is looked up before navigationBar, so when both are absent the error
    // names diseaseDbContainer.
    missingId: {
      id = R.id.diseaseDbContainer;
      FrameLayout diseaseDbContainer = ViewBindings.findChildViewById(rootView, id);
      if (diseaseDbContainer == null) {
        break missingId;
      }

      // This include uses the camelCase id navigationBar, not navigation_bar, so the lookup
      // depends on the id this layout declares.
      id = R.id.navigationBar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutDiseaseDbNavBinding binding_navigationBar = LayoutDiseaseDbNavBinding.bind(navigationBar);

      // Reached only after both lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityHomeDiseaseDbBinding((LinearLayout) rootView, diseaseDbContainer,
          binding_navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

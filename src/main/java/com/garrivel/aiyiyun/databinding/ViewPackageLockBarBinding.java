/*
 * Gives typed access to the single tvRenew TextView of the view_package_lock_bar layout, under a
 * LinearLayout root. Both inflate overloads end in bind, which fails with a NullPointerException
 * if tvRenew is absent.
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

public final class ViewPackageLockBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRenew;

  private ViewPackageLockBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRenew) {
    this.rootView = rootView;
    this.tvRenew = tvRenew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageLockBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageLockBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_package_lock_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageLockBarBinding bind(@NonNull View rootView) {
    // With only one required child, a direct check replaces the labelled block used for multi-view
    // layouts.
    int id = R.id.tvRenew;
    TextView tvRenew = ViewBindings.findChildViewById(rootView, id);
    if (tvRenew == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ViewPackageLockBarBinding((LinearLayout) rootView, tvRenew);
  }
}

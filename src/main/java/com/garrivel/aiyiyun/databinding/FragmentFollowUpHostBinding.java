/*
 * Binds the fragment_follow_up_host layout: three TextViews and a ViewPager2 are looked up under
 * the root once and kept in final fields. inflate creates the view tree and then delegates to
 * bind; bind may also be called directly on a tree that was already inflated. Any missing child
 * stops binding with a NullPointerException.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Holds the views of R.layout.fragment_follow_up_host. Its root is a LinearLayout, and getRoot returns
 * that type.
 */
public final class FragmentFollowUpHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSegPatient;

  @NonNull
  public final TextView tvSegScale;

  @NonNull
  public final TextView tvSegToday;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFollowUpHostBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSegPatient,
      @NonNull TextView tvSegScale,
      @NonNull TextView tvSegToday,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tvSegPatient = tvSegPatient;
    this.tvSegScale = tvSegScale;
    this.tvSegToday = tvSegToday;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowUpHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container. The root is left unattached and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowUpHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below. A null parent
    // combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_follow_up_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowUpHostBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it holds the id of the first child
    // that could not be found. The order is tvSegPatient, tvSegScale, tvSegToday, then viewPager.
    missingId: {
      id = R.id.tvSegPatient;
      TextView tvSegPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvSegPatient == null) {
        break missingId;
      }

      id = R.id.tvSegScale;
      TextView tvSegScale = ViewBindings.findChildViewById(rootView, id);
      if (tvSegScale == null) {
        break missingId;
      }

      id = R.id.tvSegToday;
      TextView tvSegToday = ViewBindings.findChildViewById(rootView, id);
      if (tvSegToday == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. rootView must itself be a LinearLayout
      // for this cast to succeed.
      return new FragmentFollowUpHostBinding((LinearLayout) rootView,
          tvSegPatient, tvSegScale, tvSegToday, viewPager);
    }
    // Reports the missing child by its resource name, for example package:id/viewPager, built from
    // the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

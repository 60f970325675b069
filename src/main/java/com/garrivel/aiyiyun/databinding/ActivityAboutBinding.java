/*
 * Binds the views of the activity_about layout to typed, non-null fields. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each required child by id, wraps
 * the included navigation bar in its own LayoutNavigationBarBinding, and only then calls the
 * private constructor. A missing child makes bind throw a NullPointerException naming that
 * resource, so a returned instance has every field set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupContact;

  @NonNull
  public final ImageView ivAppIcon;

  /**
   * A nested binding rather than the raw view, so the navigation bar's own children are reached
   * through this object.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ConstraintLayout rowCustomerService;

  @NonNull
  public final ConstraintLayout rowEmail;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvCustomerServiceNumber;

  @NonNull
  public final TextView tvEmailAddress;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View vSegCustomerService;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout groupContact, @NonNull ImageView ivAppIcon,
      @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ConstraintLayout rowCustomerService, @NonNull ConstraintLayout rowEmail,
      @NonNull TextView tvCopyright, @NonNull TextView tvCustomerServiceNumber,
      @NonNull TextView tvEmailAddress, @NonNull TextView tvVersion,
      @NonNull View vSegCustomerService) {
    this.rootView = rootView;
    this.groupContact = groupContact;
    this.ivAppIcon = ivAppIcon;
    this.navigationBar = navigationBar;
    this.rowCustomerService = rowCustomerService;
    this.rowEmail = rowEmail;
    this.tvCopyright = tvCopyright;
    this.tvCustomerServiceNumber = tvCustomerServiceNumber;
    this.tvEmailAddress = tvEmailAddress;
    this.tvVersion = tvVersion;
    this.vSegCustomerService = vSegCustomerService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root sits in no hierarchy until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true LayoutInflater
    // returns the parent rather than the layout's root, and bind needs the root; a given parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before searching, so breaking out leaves id holding the failed one;
    // lookups run in a fixed order, so with several views missing only the earliest is reported.
    missingId: {
      id = R.id.group_contact;
      LinearLayout groupContact = ViewBindings.findChildViewById(rootView, id);
      if (groupContact == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.row_customer_service;
      ConstraintLayout rowCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (rowCustomerService == null) {
        break missingId;
      }

      id = R.id.row_email;
      ConstraintLayout rowEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowEmail == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_customer_service_number;
      TextView tvCustomerServiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerServiceNumber == null) {
        break missingId;
      }

      id = R.id.tv_email_address;
      TextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.v_seg_customer_service;
      View vSegCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (vSegCustomerService == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise this throws
      // ClassCastException, not the missing-view error.
      return new ActivityAboutBinding((ConstraintLayout) rootView, groupContact, ivAppIcon,
          binding_navigationBar, rowCustomerService, rowEmail, tvCopyright, tvCustomerServiceNumber,
          tvEmailAddress, tvVersion, vSegCustomerService);
    }
    // Turns the failed id into its full resource name, e.g. a missing tv_version gives a message
    // ending in the package name followed by :id/tv_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

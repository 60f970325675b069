/*
 * Binds the activity_register layout to typed references: the root ConstraintLayout, five
 * EditTexts, an ImageView, a LinearLayout and five TextViews. This layout has no included
 * navigation bar. inflate builds the view tree and hands it to bind. bind looks up all twelve ids
 * in a fixed order and throws a NullPointerException with the resource name of the first one it
 * cannot find. A returned binding therefore has every field set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmployer;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etRealName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout loginLinkLayout;

  @NonNull
  public final TextView tvLoginLink;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes the twelve views only after each lookup has
   * succeeded.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etCode,
      @NonNull EditText etEmail, @NonNull EditText etEmployer, @NonNull EditText etPhone,
      @NonNull EditText etRealName, @NonNull ImageView ivBack,
      @NonNull LinearLayout loginLinkLayout, @NonNull TextView tvLoginLink,
      @NonNull TextView tvRegister, @NonNull TextView tvSendCode, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.etEmployer = etEmployer;
    this.etPhone = etPhone;
    this.etRealName = etRealName;
    this.ivBack = ivBack;
    this.loginLinkLayout = loginLinkLayout;
    this.tvLoginLink = tvLoginLink;
    this.tvRegister = tvRegister;
    this.tvSendCode = tvSendCode;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root. Adding it to parent is a separate
    // step that needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order. For example, if etCode and etEmail exist but etEmployer is
      // missing, id holds R.id.etEmployer at the break, and the nine later views are never
      // searched.
      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etEmployer;
      EditText etEmployer = ViewBindings.findChildViewById(rootView, id);
      if (etEmployer == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etRealName;
      EditText etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // The variable's type drives the cast inside findChildViewById. A view with this id that is
      // not an ImageView throws ClassCastException here rather than reaching the missing-view
      // message.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loginLinkLayout;
      LinearLayout loginLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLinkLayout == null) {
        break missingId;
      }

      id = R.id.tvLoginLink;
      TextView tvLoginLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginLink == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting assumes the layout's root view is a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, etCode, etEmail, etEmployer,
          etPhone, etRealName, ivBack, loginLinkLayout, tvLoginLink, tvRegister, tvSendCode,
          tvSubtitle, tvTitle);
    }
    // Reached only through a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

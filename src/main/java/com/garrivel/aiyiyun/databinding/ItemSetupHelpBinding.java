/*
 * Gives typed access to the item_setup_help layout: thirteen child views (icons, three inner
 * LinearLayouts, seven text labels and a divider) under a LinearLayout root. Both inflate
 * overloads create the tree, optionally attach it, and end in bind. bind resolves the children one
 * by one by ID and either returns a binding with all thirteen set or throws for the first one
 * missing. Callers can rely on every public field being non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Every field is assigned only in the private constructor. A binding is therefore only obtained
 * through bind or inflate, after all lookups have succeeded.
 */
public final class ItemSetupHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final LinearLayout llGo;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final TextView tvAdvice;

  @NonNull
  public final TextView tvAfter;

  @NonNull
  public final TextView tvConfigured;

  @NonNull
  public final TextView tvCore;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  private ItemSetupHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llDetail, @NonNull LinearLayout llGo,
      @NonNull LinearLayout llHead, @NonNull TextView tvAdvice, @NonNull TextView tvAfter,
      @NonNull TextView tvConfigured, @NonNull TextView tvCore, @NonNull TextView tvRole,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.llDetail = llDetail;
    this.llGo = llGo;
    this.llHead = llHead;
    this.tvAdvice = tvAdvice;
    this.tvAfter = tvAfter;
    this.tvConfigured = tvConfigured;
    this.tvCore = tvCore;
    this.tvRole = tvRole;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetupHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetupHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the inflated LinearLayout that bind
    // needs. A non-null parent still provides layout parameters.
    View root = inflater.inflate(R.layout.item_setup_help, parent, false);
    // A null parent with attachToParent true throws on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetupHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the order of the fields, and the first miss stops the search. If both tv_core
    // and tv_title are absent, the exception names tv_core only.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      // Assigning to LinearLayout checks the found view's type. A view under ll_detail of another
      // type throws ClassCastException, not the missing-view error.
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.ll_go;
      LinearLayout llGo = ViewBindings.findChildViewById(rootView, id);
      if (llGo == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.tv_advice;
      TextView tvAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvice == null) {
        break missingId;
      }

      id = R.id.tv_after;
      TextView tvAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvAfter == null) {
        break missingId;
      }

      id = R.id.tv_configured;
      TextView tvConfigured = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigured == null) {
        break missingId;
      }

      id = R.id.tv_core;
      TextView tvCore = ViewBindings.findChildViewById(rootView, id);
      if (tvCore == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has a different type fails here.
      // The arguments follow the constructor's parameter order.
      return new ItemSetupHelpBinding((LinearLayout) rootView, ivArrow, ivIcon, llDetail, llGo,
          llHead, tvAdvice, tvAfter, tvConfigured, tvCore, tvRole, tvSubtitle, tvTitle, vDivider);
    }
    // id still holds the ID that failed. getResourceName turns it into its full "package:id/entry"
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

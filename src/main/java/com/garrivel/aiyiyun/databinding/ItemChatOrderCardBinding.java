/*
 * Holds direct references to the views of the chat order card layout, so callers can fill in
 * titles, amounts and warnings and wire the pay and cancel buttons without repeated lookups. An
 * instance comes from inflate, which inflates the layout and passes its root to bind, or from
 * calling bind on a root inflated elsewhere. bind resolves each required child id and either
 * returns a binding with every field set or throws. All fields are final and set once in the
 * private constructor, so a binding always reflects the single view tree it was built from.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemChatOrderCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnPay;

  /**
   * The three container LinearLayouts are exposed as plain view groups; nothing here adds children
   * to them, so any line item, warning or alternative rows must be added by the caller.
   */
  @NonNull
  public final LinearLayout containerAlts;

  @NonNull
  public final LinearLayout containerLineItems;

  @NonNull
  public final LinearLayout containerWarnings;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutAlts;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountCap;

  @NonNull
  public final TextView tvChargeMode;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every argument has
   * already passed its null check.
   */
  private ItemChatOrderCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnPay, @NonNull LinearLayout containerAlts,
      @NonNull LinearLayout containerLineItems, @NonNull LinearLayout containerWarnings,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout layoutActions,
      @NonNull LinearLayout layoutAlts, @NonNull TextView tvAmount, @NonNull TextView tvAmountCap,
      @NonNull TextView tvChargeMode, @NonNull TextView tvDone, @NonNull TextView tvReason,
      @NonNull TextView tvSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPay = btnPay;
    this.containerAlts = containerAlts;
    this.containerLineItems = containerLineItems;
    this.containerWarnings = containerWarnings;
    this.contentContainer = contentContainer;
    this.layoutActions = layoutActions;
    this.layoutAlts = layoutAlts;
    this.tvAmount = tvAmount;
    this.tvAmountCap = tvAmountCap;
    this.tvChargeMode = tvChargeMode;
    this.tvDone = tvDone;
    this.tvReason = tvReason;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no LayoutParams from a container and is not attached;
   * the caller must add it to a view tree.
   */
  @NonNull
  public static ItemChatOrderCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOrderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the parent is used only to build LayoutParams for the root.
    // LayoutInflater returns the parent instead of the inflated view when attaching, so attaching
    // here would hand the wrong view to bind; attachment is done by addView below instead.
    View root = inflater.inflate(R.layout.item_chat_order_card, parent, false);
    // Precondition: attachToParent true needs a non-null parent, otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOrderCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still names the first view
    // that was not found.
    int id;
    // Each lookup breaks out of this block on the first null, skipping the return and reaching the
    // throw below. Lookup order decides which id is reported: if btn_cancel and btn_pay exist but
    // container_alts is missing, id is left as R.id.container_alts and the message names that
    // entry even when later views are also missing.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.container_alts;
      LinearLayout containerAlts = ViewBindings.findChildViewById(rootView, id);
      if (containerAlts == null) {
        break missingId;
      }

      id = R.id.container_line_items;
      LinearLayout containerLineItems = ViewBindings.findChildViewById(rootView, id);
      if (containerLineItems == null) {
        break missingId;
      }

      id = R.id.container_warnings;
      LinearLayout containerWarnings = ViewBindings.findChildViewById(rootView, id);
      if (containerWarnings == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_alts;
      LinearLayout layoutAlts = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlts == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_cap;
      TextView tvAmountCap = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountCap == null) {
        break missingId;
      }

      id = R.id.tv_charge_mode;
      TextView tvChargeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeMode == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all fifteen children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-id error.
      return new ItemChatOrderCardBinding((ConstraintLayout) rootView, btnCancel, btnPay,
          containerAlts, containerLineItems, containerWarnings, contentContainer, layoutActions,
          layoutAlts, tvAmount, tvAmountCap, tvChargeMode, tvDone, tvReason, tvSummary, tvTitle);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception
    // message identifies the missing view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_my_account layout to typed fields. inflate builds the layout and hands its
 * root to bind. bind looks up nine child views by id in a fixed order and wraps the last one,
 * navigation_bar, in a nested LayoutNavigationBarBinding before calling the private constructor.
 * Any absent view ends binding with an exception naming it, so a returned binding always holds
 * every view.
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

public final class ActivityMyAccountBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to ConstraintLayout, so a layout with a
   * different root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is final, assigned once in the constructor, and non-null, because bind checks
   * each lookup before constructing.
   */
  @NonNull
  public final TextView btnRechargeConfirm;

  @NonNull
  public final LinearLayout groupActions;

  @NonNull
  public final ImageView ivAlipayCheck;

  @NonNull
  public final ImageView ivWechatCheck;

  @NonNull
  public final LinearLayout layoutAlipay;

  @NonNull
  public final LinearLayout layoutRecharge;

  @NonNull
  public final LinearLayout layoutStat;

  @NonNull
  public final LinearLayout layoutWechat;

  /**
   * A nested binding made from the view found under R.id.navigation_bar, so the bar's own children
   * are reached through its fields.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  /**
   * Private, so bind is the only route to an instance.
   */
  private ActivityMyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRechargeConfirm, @NonNull LinearLayout groupActions,
      @NonNull ImageView ivAlipayCheck, @NonNull ImageView ivWechatCheck,
      @NonNull LinearLayout layoutAlipay, @NonNull LinearLayout layoutRecharge,
      @NonNull LinearLayout layoutStat, @NonNull LinearLayout layoutWechat,
      @NonNull LayoutNavigationBarBinding navigationBar) {
    this.rootView = rootView;
    this.btnRechargeConfirm = btnRechargeConfirm;
    this.groupActions = groupActions;
    this.ivAlipayCheck = ivAlipayCheck;
    this.ivWechatCheck = ivWechatCheck;
    this.layoutAlipay = layoutAlipay;
    this.layoutRecharge = layoutRecharge;
    this.layoutStat = layoutStat;
    this.layoutWechat = layoutWechat;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and attaches nothing. The caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, addView on a null parent
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here and addView is done separately, so inflate returns the layout root that
    // bind needs rather than the parent.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the failed id. If layout_stat is
    // missing, for instance, the message names layout_stat, and layout_wechat and navigation_bar
    // are never searched.
    missingId: {
      id = R.id.btn_recharge_confirm;
      TextView btnRechargeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnRechargeConfirm == null) {
        break missingId;
      }

      id = R.id.group_actions;
      LinearLayout groupActions = ViewBindings.findChildViewById(rootView, id);
      if (groupActions == null) {
        break missingId;
      }

      id = R.id.iv_alipay_check;
      ImageView ivAlipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayCheck == null) {
        break missingId;
      }

      id = R.id.iv_wechat_check;
      ImageView ivWechatCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatCheck == null) {
        break missingId;
      }

      id = R.id.layout_alipay;
      LinearLayout layoutAlipay = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlipay == null) {
        break missingId;
      }

      id = R.id.layout_recharge;
      LinearLayout layoutRecharge = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecharge == null) {
        break missingId;
      }

      id = R.id.layout_stat;
      LinearLayout layoutStat = ViewBindings.findChildViewById(rootView, id);
      if (layoutStat == null) {
        break missingId;
      }

      id = R.id.layout_wechat;
      LinearLayout layoutWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechat == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested bind runs only after the last lookup succeeds, so it is the final step before
      // construction.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      return new ActivityMyAccountBinding((ConstraintLayout) rootView, btnRechargeConfirm,
          groupActions, ivAlipayCheck, ivWechatCheck, layoutAlipay, layoutRecharge, layoutStat,
          layoutWechat, binding_navigationBar);
    }
    // getResourceName converts the numeric id into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

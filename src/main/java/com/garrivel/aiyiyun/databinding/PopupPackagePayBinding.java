/*
 * Binds the package payment popup: 21 child views under a LinearLayout root, namely two cycle
 * buttons, a pay button, three payment options, each made of a row, a check frame and a tick
 * image, the llCycle container and the price, name, period, hint, link and note texts. Both
 * inflate overloads build the tree and pass it to bind. bind looks the views up in a fixed order
 * and throws on the first absent ID. On success the constructor stores every reference in a final
 * public field, and callers read those fields directly.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * ViewBinding for popup_package_pay.xml — 套餐支付弹窗（3 种方式 + 续费周期 + 支付按钮）。
 */
public final class PopupPackagePayBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind fills it by casting the inflated top view, so the
     * layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnCycleMonth;
    @NonNull
    public final TextView btnCycleYear;
    @NonNull
    public final TextView btnPay;
    /**
     * Each payment option is a trio of a row* LinearLayout, a ck* FrameLayout and a ck*Tick
     * ImageView with a shared suffix; bind checks all three parts of each trio separately, so a
     * layout missing only a tick still fails.
     */
    @NonNull
    public final FrameLayout ckAlipay;
    @NonNull
    public final ImageView ckAlipayTick;
    @NonNull
    public final FrameLayout ckSign;
    @NonNull
    public final ImageView ckSignTick;
    @NonNull
    public final FrameLayout ckWechat;
    @NonNull
    public final ImageView ckWechatTick;
    @NonNull
    public final LinearLayout llCycle;
    @NonNull
    public final LinearLayout rowAlipay;
    @NonNull
    public final LinearLayout rowSign;
    @NonNull
    public final LinearLayout rowWechat;
    @NonNull
    public final TextView tvCancelFlow;
    @NonNull
    public final TextView tvPayAmount;
    @NonNull
    public final TextView tvPayName;
    @NonNull
    public final TextView tvPayPeriod;
    @NonNull
    public final TextView tvPaySymbol;
    @NonNull
    public final TextView tvRenewHint;
    @NonNull
    public final TextView tvSignLink;
    @NonNull
    public final TextView tvSignNote;

    /**
     * Positional, with 11 TextView parameters next to each other in several places, so the call in
     * bind must list arguments in exactly this order; a swapped pair compiles and silently binds
     * the wrong text view.
     */
    private PopupPackagePayBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView btnCycleMonth,
                                   @NonNull TextView btnCycleYear,
                                   @NonNull TextView btnPay,
                                   @NonNull FrameLayout ckAlipay,
                                   @NonNull ImageView ckAlipayTick,
                                   @NonNull FrameLayout ckSign,
                                   @NonNull ImageView ckSignTick,
                                   @NonNull FrameLayout ckWechat,
                                   @NonNull ImageView ckWechatTick,
                                   @NonNull LinearLayout llCycle,
                                   @NonNull LinearLayout rowAlipay,
                                   @NonNull LinearLayout rowSign,
                                   @NonNull LinearLayout rowWechat,
                                   @NonNull TextView tvCancelFlow,
                                   @NonNull TextView tvPayAmount,
                                   @NonNull TextView tvPayName,
                                   @NonNull TextView tvPayPeriod,
                                   @NonNull TextView tvPaySymbol,
                                   @NonNull TextView tvRenewHint,
                                   @NonNull TextView tvSignLink,
                                   @NonNull TextView tvSignNote) {
        this.rootView = rootView;
        this.btnCycleMonth = btnCycleMonth;
        this.btnCycleYear = btnCycleYear;
        this.btnPay = btnPay;
        this.ckAlipay = ckAlipay;
        this.ckAlipayTick = ckAlipayTick;
        this.ckSign = ckSign;
        this.ckSignTick = ckSignTick;
        this.ckWechat = ckWechat;
        this.ckWechatTick = ckWechatTick;
        this.llCycle = llCycle;
        this.rowAlipay = rowAlipay;
        this.rowSign = rowSign;
        this.rowWechat = rowWechat;
        this.tvCancelFlow = tvCancelFlow;
        this.tvPayAmount = tvPayAmount;
        this.tvPayName = tvPayName;
        this.tvPayPeriod = tvPayPeriod;
        this.tvPaySymbol = tvPaySymbol;
        this.tvRenewHint = tvRenewHint;
        this.tvSignLink = tvSignLink;
        this.tvSignNote = tvSignNote;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupPackagePayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false keeps the inflater from attaching; addView below attaches instead, and parent
     * still supplies layout params, so attachToParent true requires a non-null parent.
     */
    @NonNull
    public static PopupPackagePayBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_package_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupPackagePayBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the same order as the constructor parameters, and id is set before each
        // one. If tvPayName is absent, the first 15 lookups succeed, the 16th breaks out with id
        // holding tvPayName, and the exception names it. If tvRenewHint and tvSignNote are both
        // absent, only tvRenewHint is reported.
        missingId: {
            id = R.id.btnCycleMonth;
            TextView btnCycleMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnCycleMonth == null) {
                break missingId;
            }

            id = R.id.btnCycleYear;
            TextView btnCycleYear = ViewBindings.findChildViewById(rootView, id);
            if (btnCycleYear == null) {
                break missingId;
            }

            id = R.id.btnPay;
            TextView btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.ckAlipay;
            // findChildViewById is generic, with the target type taken from this variable, so a
            // view with this ID that is not a FrameLayout throws ClassCastException rather than
            // returning null.
            FrameLayout ckAlipay = ViewBindings.findChildViewById(rootView, id);
            if (ckAlipay == null) {
                break missingId;
            }

            id = R.id.ckAlipayTick;
            ImageView ckAlipayTick = ViewBindings.findChildViewById(rootView, id);
            if (ckAlipayTick == null) {
                break missingId;
            }

            id = R.id.ckSign;
            FrameLayout ckSign = ViewBindings.findChildViewById(rootView, id);
            if (ckSign == null) {
                break missingId;
            }

            id = R.id.ckSignTick;
            ImageView ckSignTick = ViewBindings.findChildViewById(rootView, id);
            if (ckSignTick == null) {
                break missingId;
            }

            id = R.id.ckWechat;
            FrameLayout ckWechat = ViewBindings.findChildViewById(rootView, id);
            if (ckWechat == null) {
                break missingId;
            }

            id = R.id.ckWechatTick;
            ImageView ckWechatTick = ViewBindings.findChildViewById(rootView, id);
            if (ckWechatTick == null) {
                break missingId;
            }

            // The LinearLayout for llCycle is resolved separately from the two cycle buttons, so
            // the layout needs all three IDs even if the buttons sit inside it.
            id = R.id.llCycle;
            LinearLayout llCycle = ViewBindings.findChildViewById(rootView, id);
            if (llCycle == null) {
                break missingId;
            }

            id = R.id.rowAlipay;
            LinearLayout rowAlipay = ViewBindings.findChildViewById(rootView, id);
            if (rowAlipay == null) {
                break missingId;
            }

            id = R.id.rowSign;
            LinearLayout rowSign = ViewBindings.findChildViewById(rootView, id);
            if (rowSign == null) {
                break missingId;
            }

            id = R.id.rowWechat;
            LinearLayout rowWechat = ViewBindings.findChildViewById(rootView, id);
            if (rowWechat == null) {
                break missingId;
            }

            id = R.id.tvCancelFlow;
            TextView tvCancelFlow = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelFlow == null) {
                break missingId;
            }

            id = R.id.tvPayAmount;
            TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvPayAmount == null) {
                break missingId;
            }

            id = R.id.tvPayName;
            TextView tvPayName = ViewBindings.findChildViewById(rootView, id);
            if (tvPayName == null) {
                break missingId;
            }

            id = R.id.tvPayPeriod;
            TextView tvPayPeriod = ViewBindings.findChildViewById(rootView, id);
            if (tvPayPeriod == null) {
                break missingId;
            }

            id = R.id.tvPaySymbol;
            TextView tvPaySymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvPaySymbol == null) {
                break missingId;
            }

            id = R.id.tvRenewHint;
            TextView tvRenewHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRenewHint == null) {
                break missingId;
            }

            id = R.id.tvSignLink;
            TextView tvSignLink = ViewBindings.findChildViewById(rootView, id);
            if (tvSignLink == null) {
                break missingId;
            }

            id = R.id.tvSignNote;
            TextView tvSignNote = ViewBindings.findChildViewById(rootView, id);
            if (tvSignNote == null) {
                break missingId;
            }

            // Reached only when all 21 lookups found a view; the root cast is the last check and
            // fails with ClassCastException if the top view is not a LinearLayout.
            return new PopupPackagePayBinding((LinearLayout) rootView, btnCycleMonth, btnCycleYear, btnPay,
                    ckAlipay, ckAlipayTick, ckSign, ckSignTick, ckWechat, ckWechatTick, llCycle, rowAlipay,
                    rowSign, rowWechat, tvCancelFlow, tvPayAmount, tvPayName, tvPayPeriod, tvPaySymbol,
                    tvRenewHint, tvSignLink, tvSignNote);
        }
        // Reached only through a break; getResourceName converts the stored numeric ID into its
        // package:id/name form, so the message points at the absent layout entry instead of a raw
        // number.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

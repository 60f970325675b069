/*
 * Shows one of three fixed prompt dialogs near the top of the screen: one for low balance, one for
 * low balance when buying a dataset, and one for claiming a trial package. Each public entry point
 * passes a preset Content to showInternal. showInternal builds and sizes a Dialog, fills its texts
 * from the preset, and wires each button to run the preset action against the calling activity and
 * then dismiss. The secondary button shows only when the preset supplies both its text and its
 * action; otherwise it is hidden.
 */
package com.norlalor.views

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.TextView
import com.norlalor.activity.system.MyAccountActivity
import com.norlalor.app.pay.PackageBenefitActivity
import com.garrivel.aiyiyun.R

/**
 * 余额不足提示弹窗
 */
class BalanceInsufficientPopup {

    /**
     * One dialog preset: string resources for title, message and buttons, plus the lambdas the
     * buttons run; the secondary text and action are optional and only used together.
     */
    private data class Content(
        val titleRes: Int,
        val messageRes: Int,
        val primaryTextRes: Int,
        val primaryAction: (Activity) -> Unit,
        val secondaryTextRes: Int? = null,
        val secondaryAction: ((Activity) -> Unit)? = null,
    )

    companion object {
        /**
         * BALANCE is the only preset that sets a secondary button, so the other two dialogs show a
         * single action.
         */
        private val BALANCE = Content(
            titleRes = R.string.balance_insufficient_title,
            messageRes = R.string.balance_insufficient_message,
            primaryTextRes = R.string.balance_go_recharge,
            primaryAction = { activity ->
                activity.startActivity(Intent(activity, MyAccountActivity::class.java))
            },
            secondaryTextRes = R.string.balance_view_package,
            secondaryAction = { activity ->
                activity.startActivity(Intent(activity, PackageBenefitActivity::class.java))
            }
        )

        /** 数据集选购时余额不足 */
        private val DATASET_PURCHASE = Content(
            titleRes = R.string.balance_insufficient_title,
            messageRes = R.string.dataset_purchase_balance_low,
            primaryTextRes = R.string.dataset_purchase_recharge,
            primaryAction = { activity ->
                activity.startActivity(Intent(activity, MyAccountActivity::class.java))
            }
        )

        /** 领取体验套餐提示 */
        private val TRIAL_CLAIM = Content(
            titleRes = R.string.trial_claim_popup_title,
            messageRes = R.string.trial_claim_popup_message,
            primaryTextRes = R.string.trial_claim_popup_go,
            primaryAction = { activity ->
                activity.startActivity(Intent(activity, PackageBenefitActivity::class.java))
            }
        )

        /**
         * 显示余额不足提示弹窗
         */
        fun show(activity: Activity) = showInternal(activity, BALANCE)

        /**
         * 数据集选购 - 余额不足
         */
        fun showDatasetPurchase(activity: Activity) = showInternal(activity, DATASET_PURCHASE)

        /**
         * 领取体验套餐
         */
        fun showTrialClaim(activity: Activity) = showInternal(activity, TRIAL_CLAIM)

        private fun showInternal(activity: Activity, content: Content) {
            // Attaching a dialog to an activity that is finishing or destroyed can fail with a bad
            // window token, so nothing is shown in that case.
            if (activity.isFinishing || activity.isDestroyed) return
            val dialog = Dialog(activity, R.style.BalanceInsufficientDialog).apply {
                setContentView(R.layout.popup_balance_insufficient)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
            // Without a window the dialog cannot be positioned, so it is silently not shown.
            val window = dialog.window ?: return
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL)
            window.setWindowAnimations(R.style.BalanceInsufficientDialogAnimation)
            val metrics = activity.resources.displayMetrics
            val params = window.attributes
            // Width is 87.5% of the screen and the top offset is 12% of its height: on a 1080×2400
            // screen that is 945 px wide, placed 288 px below the top (gravity is TOP, so y counts
            // from the top edge).
            params.width = (metrics.widthPixels * 0.875f).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.y = (metrics.heightPixels * 0.12f).toInt()
            // The modified attributes are assigned back so the window applies the new size and
            // offset.
            window.attributes = params

            // Each view lookup is null-safe, so a layout without one of these ids just skips that
            // step.
            dialog.findViewById<TextView>(R.id.tv_balance_title)?.setText(content.titleRes)
            dialog.findViewById<TextView>(R.id.tv_balance_message)?.setText(content.messageRes)
            dialog.findViewById<TextView>(R.id.tv_balance_recharge)?.apply {
                setText(content.primaryTextRes)
                // The action runs before dismiss, using the activity captured when the dialog was
                // shown.
                setOnClickListener {
                    content.primaryAction(activity)
                    dialog.dismiss()
                }
            }
            dialog.findViewById<TextView>(R.id.tv_balance_package)?.apply {
                val text = content.secondaryTextRes
                val action = content.secondaryAction
                // If only one of text or action is set, the button is hidden the same as when
                // neither is set.
                if (text != null && action != null) {
                    setText(text)
                    setOnClickListener {
                        action(activity)
                        dialog.dismiss()
                    }
                } else {
                    visibility = android.view.View.GONE
                }
            }
            // The close button only dismisses, as do back and outside taps, so no action runs.
            dialog.findViewById<android.view.View>(R.id.btn_balance_close)
                ?.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }
}

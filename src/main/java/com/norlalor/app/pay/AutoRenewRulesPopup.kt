package com.norlalor.app.pay

import android.content.Context
import android.view.View
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupAutoRenewRulesBinding
import com.lxj.xpopup.core.BottomPopupView

/**
 * Auto-renew rules sheet (XPopup bottom sheet).
 *
 * The "current subscription" line is only shown when both the package name and
 * the amount are known; the period label is optional.
 */
class AutoRenewRulesPopup(
    context: Context,
    private val packageName: String? = null,
    private val periodLabel: String? = null,
    private val amountText: String? = null
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_auto_renew_rules

    override fun onCreate() {
        super.onCreate()
        val b = PopupAutoRenewRulesBinding.bind(getPopupImplView())
        // Keep the sheet in place when the soft keyboard opens.
        popupInfo.isMoveUpToKeyboard = false

        // Blank means either the package name or the amount is missing. A missing period label
        // still formats, with an empty string in its slot.
        val current = if (packageName.isNullOrBlank() || amountText.isNullOrBlank()) ""
        else context.getString(
            R.string.pkg_auto_renew_rules_current,
            packageName,
            periodLabel.orEmpty(),
            amountText
        )
        // Hide the line rather than leave an empty gap when there is nothing to show.
        b.tvRulesCurrent.visibility = if (current.isBlank()) View.GONE else View.VISIBLE
        b.tvRulesCurrent.text = current

        b.tvRulesBody.setText(R.string.pkg_auto_renew_rules_body)
        b.btnRulesOk.setOnClickListener { dismiss() }
    }
}

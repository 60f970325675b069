/*
 * Lets the user pick no encryption or encryption and one of two consent modes, writing each choice
 * into NewDatabaseActivity's fields at the moment of the click instead of through collectInto. The
 * encrypt card's dimming and refusal follow the activity's canSelectEncrypt. That state is applied
 * once when the view is built and again by a queued callback when the entitlement arrives, and
 * onDestroyView removes that callback.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.garrivel.aiyiyun.R

/**
 * Step3「知情同意与安全」：上方默认/加密两卡 + 下方知情同意（DB 管理/离线）。
 * 加密卡锁态随包标授权：无 CAP_SECURITY 置灰+不可选。
 */
class NewDatabaseStep3Fragment : BaseStepFragment() {
    /**
     * Local mirror of activity.securityIndex used to pick the card backgrounds: 0 highlights the
     * no-encryption card and 1 the encrypt card.
     */
    private var selected = 0
    private lateinit var cardNone: View
    private lateinit var cardEncrypt: View

    // 权益异步到达后刷新锁态的回调（见 Activity.whenPackageBenefitReady）；onDestroyView 移除以免引用已销毁 View。
    private val lockUpdater: () -> Unit = { if (isAdded) applyEncryptLock() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_database_step3, container, false)
        val activity = requireActivity() as NewDatabaseActivity
        selected = activity.securityIndex

        cardNone = view.findViewById(R.id.card_security_none)
        cardEncrypt = view.findViewById(R.id.card_security_encrypt)
        cardNone.setOnClickListener {
            selected = 0
            activity.securityIndex = 0
            applySelection()
        }
        cardEncrypt.setOnClickListener {
            // While the entitlement is still loading, canSelectEncrypt is false, so the card
            // refuses the tap and shows the locked message.
            if (!activity.canSelectEncrypt) {
                Toast.makeText(requireContext(), getString(R.string.new_database_security_encrypt_locked), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            selected = 1
            activity.securityIndex = 1
            applySelection()
        }
        applySelection()

        // 权益已到达则立即执行；未到达则注册回调，到达后再置灰+回退（Activity 通知）。
        activity.whenPackageBenefitReady(lockUpdater)
        // Applied at once either way: before the result arrives canSelectEncrypt is false, so the
        // card is dimmed to 0.55 and a stored choice of 1 falls back to 0; if the result was
        // already in, the waiter just ran and this repeat changes nothing further.
        applyEncryptLock()

        val consentContainer = view.findViewById<ViewGroup>(R.id.ly_informed_consent)
        buildConsentRows(consentContainer, activity)
        return view
    }

    override fun onDestroyView() {
        (activity as? NewDatabaseActivity)?.removePackageBenefitWaiter(lockUpdater)
        super.onDestroyView()
    }

    /** 加密卡锁态：无 CAP_SECURITY 置灰；若已被选则回退到不使用加密。 */
    private fun applyEncryptLock() {
        // Returns early when the fragment is no longer attached to the activity.
        val activity = activity as? NewDatabaseActivity ?: return
        val allowed = activity.canSelectEncrypt
        cardEncrypt.alpha = if (allowed) 1.0f else 0.55f
        // Resets both the local mirror and the activity field, so submit never sees encryption
        // chosen without the entitlement.
        if (!allowed && selected == 1) {
            selected = 0
            activity.securityIndex = 0
            applySelection()
        }
    }

    /** 知情同意两项单选：DB 管理(1) / 离线(0)。 */
    private fun buildConsentRows(container: ViewGroup, activity: NewDatabaseActivity) {
        val labels = listOf(
            getString(R.string.new_database_informed_consent_db),
            getString(R.string.new_database_informed_consent_offline)
        )
        val rows = mutableListOf<View>()
        labels.forEachIndexed { i, label ->
            val value = if (i == 0) 1 else 0
            val row = LayoutInflater.from(requireContext()).inflate(R.layout.item_queue_radio, container, false)
            row.findViewById<TextView>(R.id.tv_option).text = label
            row.findViewById<RadioButton>(R.id.rb_option).isChecked = activity.isInformedConsent == value
            row.setOnClickListener {
                activity.isInformedConsent = value
                // Clicks happen only after the loop has filled rows, so every row is present; the
                // j == i check leaves exactly the tapped row checked.
                rows.forEachIndexed { j, r -> r.findViewById<RadioButton>(R.id.rb_option)?.isChecked = j == i }
            }
            container.addView(row)
            rows.add(row)
        }
    }

    /**
     * Only the backgrounds change here; the stored value is updated by the callers.
     */
    private fun applySelection() {
        cardNone.setBackgroundResource(
            if (selected == 0) R.drawable.bg_security_card_active else R.drawable.bg_security_card
        )
        cardEncrypt.setBackgroundResource(
            if (selected == 1) R.drawable.bg_security_card_active else R.drawable.bg_security_card
        )
    }
}

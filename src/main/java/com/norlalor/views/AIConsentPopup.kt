/*
 * Shows a centered consent card whose Agree button dismisses it and then runs the caller's onAgree
 * action, while Decline only dismisses it and the privacy link opens an in-app web page. On
 * creation it styles the card shadow, wires the three buttons, then sizes the card to its measured
 * content. The height is capped by getMaxHeight, so long text scrolls inside the ScrollView.
 */
package com.norlalor.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norlalor.base.WebviewActivity
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

class AIConsentPopup(
    context: Context,
    private val onAgree: () -> Unit
) : CenterPopupView(context) {

    private val scrollContent: ScrollView by lazy { findViewById(R.id.scrollContent) }
    private val contentContainer: View by lazy { findViewById(R.id.contentContainer) }

    override fun getImplLayoutId(): Int = R.layout.popup_ai_consent

    /**
     * Caps the card at 340dp but keeps 12dp free on each side of narrow screens. At density 3 on a
     * 1080px screen, 1020 against 1080-72=1008 gives 1008px.
     */
    override fun getPopupWidth(): Int {
        return minOf(dp(340), context.resources.displayMetrics.widthPixels - dp(24))
    }

    override fun getMaxWidth(): Int = context.resources.displayMetrics.widthPixels

    override fun getMaxHeight(): Int {
        // 屏幕高度减去 110dp 的余量，且不低于 340dp。
        val screenMax = context.resources.displayMetrics.heightPixels - dp(110)
        // At density 3 on a 2400px-tall screen this gives 2400-330=2070px; the 340dp floor wins
        // only on very short screens.
        return maxOf(screenMax, dp(340))
    }

    override fun getShadowBgColor(): Int = ContextCompat.getColor(context, R.color.home_ctx_scrim)

    override fun onCreate() {
        super.onCreate()
        applyCardShadow()

        findViewById<android.widget.TextView>(R.id.btnDecline).setOnClickListener {
            dismiss()
        }
        findViewById<android.widget.TextView>(R.id.btnAgree).setOnClickListener {
            dismiss()
            onAgree()
        }
        findViewById<android.widget.TextView>(R.id.tvPrivacyLink).setOnClickListener {
            openPrivacyPolicy()
        }

        applyMeasuredHeight()
    }

    private fun applyCardShadow() {
        (parent as? ViewGroup)?.clipChildren = false
        // Alpha 46 of 255 gives a black shadow about 18% opaque.
        val shadowColor = Color.argb(46, 0, 0, 0)
        val card = findViewById<View>(R.id.cardAiConsent)
        card.outlineSpotShadowColor = shadowColor
        card.outlineAmbientShadowColor = shadowColor
    }

    // 按内容实高计算卡片高度，并以 maxHeight 为上限；
    // 超长时由 scroll-view 内部滚动。
    private fun applyMeasuredHeight() {
        val width = popupWidth
        // Measuring at the exact popup width with unbounded height makes measuredHeight the full
        // natural height of the content, not a height limited by the screen.
        contentContainer.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredContent = contentContainer.measuredHeight
        // This is a fixed 80dp allowance for the part of the card outside the scroll area; the
        // scroll view later gets the card height minus this same amount.
        val chromeHeight = dp(80)
        val desiredCardHeight = measuredContent + chromeHeight
        // At density 3, 1500px of content gives 1500+240=1740px, under a 2070px max. 2000px of
        // content gives 2240px, which is capped to 2070 and leaves a 1830px scroll view that
        // scrolls.
        val finalCardHeight = minOf(desiredCardHeight, maxHeight)

        val card = findViewById<View>(R.id.cardAiConsent)
        val lp = card.layoutParams
        lp.height = finalCardHeight
        card.layoutParams = lp

        // 同步 scroll-view 高度：卡片高度减去 chromeHeight，不小于 0。
        val scrollParams = scrollContent.layoutParams
        val targetScrollHeight = (finalCardHeight - chromeHeight).coerceAtLeast(0)
        scrollParams.height = targetScrollHeight
        scrollContent.layoutParams = scrollParams
    }

    private fun openPrivacyPolicy() {
        // The page address and a localized title travel to WebviewActivity as the extra_url and
        // extra_title extras.
        val intent = Intent(context, WebviewActivity::class.java)
        intent.putExtra("extra_url", "https://docs.example/legal/privacy.html")
        intent.putExtra("extra_title", context.getString(R.string.privacy_policy_2))
        context.startActivity(intent)
    }

    /**
     * Converts dp to pixels by truncation: 110dp at density 2.625 is 288.75, returned as 288.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
}

/*
 * Centered popup that shows an icon, a title, a description and one action button, filled from
 * values that setParams stores. Call setParams before the popup is shown. onCreate reads the
 * stored fields once, when the layout is built, and setParams never touches the views, so later
 * calls don't change what is on screen. The action button runs the stored callback and then
 * dismisses the popup, while the close button only dismisses it.
 */
package com.norlalor.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 功能介绍弹窗 — 统一样式
 *
 * 使用方式：
 * ```
 * XPopup.Builder(context)
 *     .asCustom(FeatureIntroPopup(context).setParams(
 *         iconRes = R.drawable.ic_hr24h,
 *         title = "24小时心率",
 *         desc = "全天候心率采集，实时监测心脏健康。\n数据自动归档，支持历史回溯。",
 *         actionText = "立即激活"
 *     ) {
 *         // 按钮点击回调
 *     })
 *     .show()
 * ```
 */
class FeatureIntroPopup(context: Context) : CenterPopupView(context) {

    private var iconRes: Int = 0
    private var titleText: String = ""
    private var descriptionText: String = ""
    private var buttonText: String = ""
    private var onButtonClick: (() -> Unit)? = null

    /**
     * Returns the same instance so the configured popup can be passed straight to XPopup's
     * asCustom.
     */
    fun setParams(
        iconRes: Int,
        title: String,
        desc: String,
        actionText: String,
        onButtonClick: () -> Unit
    ): FeatureIntroPopup {
        this.iconRes = iconRes
        this.titleText = title
        this.descriptionText = desc
        this.buttonText = actionText
        this.onButtonClick = onButtonClick
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_feature_intro

    /**
     * Caps the popup at 88% of the screen width, truncated to whole pixels: a 1080 px wide screen
     * gives 950.4, stored as 950.
     */
    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 0.88).toInt()

    override fun onCreate() {
        super.onCreate()
        // Turns off XPopup's move-up-to-keyboard behaviour, so the popup stays in place.
        popupInfo.isMoveUpToKeyboard = false
        // 设置图标
        findViewById<ImageView>(R.id.iv_feature_icon)?.setImageResource(iconRes)
        // 设置标题
        findViewById<TextView>(R.id.tv_feature_title)?.text = titleText
        // 设置描述
        findViewById<TextView>(R.id.tv_feature_description)?.text = descriptionText
        // 设置按钮文字
        findViewById<TextView>(R.id.btn_feature_action)?.text = buttonText
        // 按钮点击
        findViewById<TextView>(R.id.btn_feature_action)?.setOnClickListener {
            // The callback runs before dismiss. If setParams was never called, the callback is
            // null and the button only closes the popup.
            onButtonClick?.invoke()
            dismiss()
        }
        // 关闭按钮
        findViewById<View>(R.id.btn_feature_close)?.setOnClickListener {
            dismiss()
        }
    }
}

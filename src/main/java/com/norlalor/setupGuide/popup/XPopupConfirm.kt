/*
 * Shows a centered confirm dialog with a shadow background, a scale-and-fade animation and
 * localized cancel and OK labels, and runs onConfirm only when OK is pressed.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/** 统一确认弹窗 */
internal object XPopupConfirm {

    /**
     * Cancel gets an empty listener, and the trailing false keeps the cancel button visible.
     */
    fun confirm(context: Context, title: String, content: String, onConfirm: () -> Unit) {
        XPopup.Builder(context)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                title,
                content,
                context.getString(R.string.cancel),
                context.getString(R.string.ok),
                { onConfirm() },
                { },
                false
            )
            .show()
    }
}

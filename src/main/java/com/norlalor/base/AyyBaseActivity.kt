package com.norlalor.base

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/***
 * Base activity with shared loading and confirm popup helpers.
 */
open class AyyBaseActivity : BaseActivity() {
    /**
     * Holds at most one loading popup at a time, and is null when none is showing.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Show loading popup with message
     */
    open fun showLoading(message: String = getString(R.string.loading_2)) {
        // Dismisses any earlier popup first, so repeated calls never leave an untracked one on
        // screen.
        hideLoadingPop() // hide old popup before show
        // Back press and outside taps cannot close it, so only hideLoadingPop removes it.
        loadingPopup = XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading(message)
        loadingPopup?.show()
    }

    /**
     * Hide loading popup
     */
    open fun hideLoadingPop() {
        // first check if we have loadingPopup already showing
        loadingPopup?.dismiss()
        // Cleared so a second hide call does nothing.
        loadingPopup = null
    }

    /** Same as [hideLoadingPop]. */
    fun dismissLoading() = hideLoadingPop()

    /**
     * Show single-decision tip popup (cancel button hidden).
     * @param content message body
     * @param title optional title, empty when null
     * @param confirmText confirm label (defaults to R.string.got_it)
     * @param onConfirm callback invoked when confirm tapped
     */
    protected open fun showSimpleTip(
        content: String,
        title: String? = null,
        confirmText: String = getString(R.string.got_it),
        onConfirm: (() -> Unit)? = null
    ) {
        // The final asConfirm argument true hides the cancel button, so only confirm shows and the
        // cancel label goes unused.
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(title ?: "", content, getString(R.string.cancel), confirmText, {
                onConfirm?.invoke()
            }, {
                // cancel action (no-op by default)
            }, true)
            .show()
    }

    /**
     * Convenience: single-button message popup with default confirm label
     */
    protected open fun showMessage(message: String) {
        showSimpleTip(message)
    }

    // Two-button confirm dialog (uniform style)
    protected open fun showConfirmDialog(
        message: String,
        title: String? = null,
        cancelText: String? = getString(R.string.cancel),
        confirmText: String = getString(R.string.ok),
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        // Both buttons show (final argument false). onConfirm is required and onCancel may be
        // null.
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(title ?: "", message, cancelText, confirmText, {
                onConfirm()
            }, {
                onCancel?.invoke()
            }, false)
            .show()
    }
}

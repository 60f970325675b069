/*
 * Screens implementing AlwaysDarkScreen prepare dark mode before their context is attached.
 * onCreate applies the system bar style and registers with the default EventBus, and onDestroy
 * unregisters, so bus delivery spans the activity's lifetime. Every resume re-checks the package
 * lock. MessageEvent strings arriving on the main thread trigger the kick-offline dialog, the
 * balance popup or the package gate. A passkey picker lists the stored credentials and either
 * authenticates with the chosen alias or falls back to registration through handleDeviceAuth.
 */
package com.norlalor.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.user.PrefsManager
import com.norlalor.app.login.activity.AyyLoginActivity
import com.norlalor.authentication.PasskeyCredentialManager
import com.norlalor.authentication.PasskeyHelper
import com.norlalor.model.Item
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AlwaysDarkScreen
import com.norlalor.utils.BalanceGuard
import com.norlalor.utils.PackageGate
import com.norlalor.utils.SystemBarAppearance
import com.norlalor.utils.prepareAlwaysDark
import com.norlalor.views.PasskeyCredentialPickerPopup
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : NavigationButtonsActivity() {

    override fun attachBaseContext(newBase: Context) {
        if (this is AlwaysDarkScreen) {
            // Runs before super.attachBaseContext, so the preparation happens before the base
            // context is attached.
            this.prepareAlwaysDark()
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarAppearance.apply(this)
        // Pairs with the unregister in onDestroy; a subclass that skips super.onCreate never
        // receives events in onMessage.
        EventBus.getDefault().register(this)
    }

    open fun handleDeviceAuth(){
        PasskeyHelper.startPasskeyRegistration(this)
    }

    fun showPasskeyDialogIfNeeded(){
        val credentials = PasskeyCredentialManager.getAllCredentials(this)
            .map {
                // Each stored credential entry becomes an Item, with the entry key as the username
                // and the entry value as encryptedPassword.
                Item(username = it.key, encryptedPassword = it.value)
            }

        XPopup.Builder(this).animationDuration(200).autoOpenSoftInput(false)
            .hasStatusBarShadow(true)
            .setPopupCallback(object : SimpleCallback(){
                override fun onDismiss(popupView: BasePopupView) {

                }
            })
            .asCustom(PasskeyCredentialPickerPopup(this).setParams(credentials, { alias: String ->
                PasskeyHelper.doPasskeyAuthentication(this@BaseActivity, alias, object : ApiCallback<Any?> {
                    override fun onFailure(msg: String) {
                    }

                    override fun onSuccess(res: Any?) {
                    }
                })
            }, {
                // The first lambda receives the picked alias and authenticates with it. This
                // second lambda falls back to handleDeviceAuth, which subclasses can override.
                handleDeviceAuth()
            })).show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen applies the lock check again.
        PackageGate.enforceLocked(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessage(event: MessageEvent) {

        if (event.message == "IM_KICKED_OFFLINE") {
            handleKickedOffline()
        }

        if (event.message == "INSUFFICIENT_BALANCE") {
            BalanceGuard.showInsufficientPopup(this)
        }

        // Both gate events act only when shouldRespond allows this activity; the flag is true for
        // a lock and false for a missing feature.
        if (event.message == "PACKAGE_LOCKED" && PackageGate.shouldRespond(this)) {
            PackageGate.onGateEvent(this, true)
        }

        if (event.message == "FEATURE_REQUIRED" && PackageGate.shouldRespond(this)) {
            PackageGate.onGateEvent(this, false)
        }
    }

    private fun handleKickedOffline() {
        // Returns without showing a dialog while wasRecentlyKickedOffline reports true.
        if (OpenIMManager.wasRecentlyKickedOffline()) {
            return
        }
        // The dialog ignores back presses and outside touches, and both button callbacks log out,
        // so leaving it always means going to login.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                getString(R.string.kicked_offline_title),
                getString(R.string.kicked_offline_message),
                "",// cancel
                getString(R.string.common_confirm),
                { navigateToLogin() },
                { navigateToLogin() },
                true
            )
            .show()
    }

    private fun navigateToLogin() {
        // The IM session and local IM data are cleared, and the stored session is logged out,
        // before the login screen starts.
        OpenIMManager.logout(null)
        OpenIMManager.clearImLocalData()
        PrefsManager.getInstance(this).logout()
        val intent = Intent(this, AyyLoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the current task, so login becomes the only activity on
        // the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
      * Setup the navigation bar back button click functionality
      */
    private fun setupNavigationBackButton() {
         val navigationBar = findViewById<View>(R.id.navigation_bar)
         // The safe calls mean a layout without the bar or the back icon gets no click handler and
         // no crash.
         navigationBar?.let { navBar ->
            val backButton = navBar.findViewById<ImageView>(R.id.iv_back)
            backButton?.setOnClickListener {
                finish() // Close current activity
            }
         }
    }

    open fun shouldHandleUnAuth(): Boolean{
        // Defaults to true; subclasses override it to opt out.
        return true
    }
}
